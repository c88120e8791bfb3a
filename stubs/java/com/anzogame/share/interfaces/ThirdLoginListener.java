// Stand-in for the sign-in SDK's result listener.
package com.anzogame.share.interfaces;

import com.anzogame.model.ThirdLoginModel;

public interface ThirdLoginListener {

    void onThirdLogin(ShareEnum.PlatformType platformType, ShareEnum.ActionType actionEnum, ThirdLoginModel loginModel);
}
