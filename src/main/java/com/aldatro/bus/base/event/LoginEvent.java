package com.aldatro.bus.base.event;

/**
 * Posted when a user has logged in.
 */
public class LoginEvent {
    private boolean logined;

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
