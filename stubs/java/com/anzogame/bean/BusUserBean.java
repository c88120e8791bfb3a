// Stand-in for the framework's logged-in user bean.
package com.anzogame.bean;

public class BusUserBean {

    public static class UserMasterBean extends UserBaseBean {
        private String nickname;
        private String avatar;
        private int isNew;

        public int getIsNew() {
            return isNew;
        }
    }
}
