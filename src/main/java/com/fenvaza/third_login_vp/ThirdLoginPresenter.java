package com.fenvaza.third_login_vp;

import com.ShareHelperImpl;
import com.fenvaza.BaseLoginPresenter;

/**
 * Presenter of the login home: holds its view and share helper until the screen detaches it.
 */
public class ThirdLoginPresenter extends BaseLoginPresenter {
    private final ThirdLoginView mView;
    private final ShareHelperImpl mShareHelper;

    public ThirdLoginPresenter(ThirdLoginView view, ShareHelperImpl shareHelper) {
        mView = view;
        mShareHelper = shareHelper;
    }
}
