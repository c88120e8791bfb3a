// Stand-in for the share and sign-in SDK's platform and result kinds.
package com.anzogame.share.interfaces;

public class ShareEnum {

    public enum PlatformType {
        WX_FRIEND, WX_MOMENTS, SINA, QQ, Q_ZONE
    }

    public enum ActionType {
        START, CANCEL, COMPLETE, ERROR, ERROR_NO_WX_CLIENT, ERROR_NO_QZONE_CLIENT, ERROR_EMPYT_PLATFORM
    }
}
