package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;
import com.anzogame.bean.BusUserBean;

/**
 * The backend's answer to a third-party login: the user it found or created.
 */
public class ThirdLoginBean extends BaseBean {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private BusUserBean.UserMasterBean userInfo;

        public BusUserBean.UserMasterBean getUserInfo() {
            return userInfo;
        }
    }
}
