package com.aldatro.bus.base.listener;

/**
 * Result of a login flow.
 */
public interface ILoginListener {

    void onLoginSuccess(int requestCode, String message);

    void onLoginFailed(int requestCode, String errorStr);
}
