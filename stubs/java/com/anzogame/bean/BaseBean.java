// Stand-in for the framework's bean base: every backend answer carries a code and a message.
package com.anzogame.bean;

public class BaseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
