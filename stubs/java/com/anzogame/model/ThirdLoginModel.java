// Stand-in for the sign-in SDK's account model, as the platform hands it over.
package com.anzogame.model;

public class ThirdLoginModel {
    private String openid;
    private String third_token;
    private String union_id;
    private String nickname;
    private String avatar;
    private String sexual;

    public String getOpenid() {
        return openid;
    }

    public String getThird_token() {
        return third_token;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSexual() {
        return sexual;
    }
}
