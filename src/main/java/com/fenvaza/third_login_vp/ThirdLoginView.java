package com.fenvaza.third_login_vp;

import android.support.annotation.StringRes;

/**
 * What the third-party login presenter drives on its screen.
 */
public interface ThirdLoginView {

    void showToast(String s);

    void showToast(@StringRes int res);

    void setCanFinish(boolean canFinish);

    void setShowLoading(boolean isShow);

    void goBindActivity();

    void finishActivity();
}
