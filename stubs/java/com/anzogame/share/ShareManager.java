/*
 * Stand-in for the share and sign-in SDK (no WeChat, QQ or Weibo client exists here).
 * login() answers from the stand-in account setting: the JSON of a ThirdLoginModel
 * (openid, third_token, union_id, nickname, avatar, sexual) stored under "account" in the
 * "wx_stand_in" SharedPreferences; with none it tells ERROR_NO_WX_CLIENT. share() logs what it is given.
 */
package com.anzogame.share;

import android.content.Context;
import android.util.Log;

import com.anzogame.model.ThirdLoginModel;
import com.anzogame.share.interfaces.ShareEnum;
import com.anzogame.share.interfaces.ThirdLoginListener;
import com.google.gson.Gson;

public class ShareManager {
    public static final String ACCOUNT_PREFS = "wx_stand_in";
    private final Context mContext;
    private ThirdLoginListener mThirdLoginListener;

    public ShareManager(Context context) {
        mContext = context;
    }

    public void setThridLoginListener(ThirdLoginListener listener) {
        mThirdLoginListener = listener;
    }

    public void login(ShareEnum.PlatformType platformType) {
        String account = mContext.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).getString("account", null);
        if (account == null) {
            mThirdLoginListener.onThirdLogin(platformType, ShareEnum.ActionType.ERROR_NO_WX_CLIENT, null);
            return;
        }
        mThirdLoginListener.onThirdLogin(platformType, ShareEnum.ActionType.START, null);
        mThirdLoginListener.onThirdLogin(platformType, ShareEnum.ActionType.COMPLETE,
                new Gson().fromJson(account, ThirdLoginModel.class));
    }

    public void share(ShareEnum.PlatformType platformType, String title, String text, String imageUrl, String url, int type) {
        Log.i("ShareManager", platformType + " title=" + title + " text=" + text + " image=" + imageUrl
                + " url=" + url + " type=" + type);
    }
}
