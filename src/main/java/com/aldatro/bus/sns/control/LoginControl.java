/*
 * Runs a WeChat third-party login. wxLogin starts the platform login through ShareManager, whose
 * result arrives at the listener built in initThirdListener. When the platform login completes
 * with a model, thirdLogin sends the credentials to the server. A "200" reply saves the user,
 * binds a push alias, posts a LoginEvent and then calls initBabyData to fetch the user's child
 * data. The outcome reaches the ILoginListener as onLoginSuccess with a code or as onLoginFailed,
 * with toasts shown along the way, and all requests are held in one CompositeDisposable.
 */
package com.aldatro.bus.sns.control;

import android.content.Context;
import android.text.TextUtils;

import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserBean;
import com.anzogame.bean.BusUserUgcBean;
import com.anzogame.model.ThirdLoginModel;
import com.anzogame.push.PushHelper;
import com.anzogame.share.ShareManager;
import com.anzogame.share.interfaces.ShareEnum;
import com.anzogame.share.interfaces.ThirdLoginListener;
import com.anzogame.utils.NetworkUtils;
import com.anzogame.utils.ToastUtil;
import com.aldatro.bus.base.bean.ThirdLoginBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.LoginEvent;
import com.aldatro.bus.base.listener.ILoginListener;
import com.aldatro.bus.sns.R;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class LoginControl {

    private Context mContext;
    private ShareManager mShareManager;
    /**
     * Built by initThirdListener before ShareManager exists, and the constructor depends on that
     * order.
     */
    private ThirdLoginListener mThirdLoginListener;
    /**
     * Model from the last completed platform login, stored by the listener and then read by
     * thirdLogin.
     */
    private ThirdLoginModel mLoginModel;
    private ILoginListener mLoginResultListener;
    /**
     * Set when the server login request starts and cleared on each end path of thirdLogin and
     * initBabyData.
     */
    private boolean mIsDoing;
    private RxRequest mRxRequest;
    private CompositeDisposable mComposite;

    public LoginControl(Context context) {
        mContext = context;
        // This must run before setThridLoginListener below, or the field passed there would still
        // be null.
        initThirdListener();
        mShareManager = new ShareManager(context);
        mShareManager.setThridLoginListener(mThirdLoginListener);
        mRxRequest = new RxRequest();
        mComposite = new CompositeDisposable();
    }

    public void wxLogin() {
        // Without a network only a toast is shown, and the result listener is not told.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else {
            mShareManager.login(ShareEnum.PlatformType.WX_FRIEND);
        }
    }

    public void setLoginResultListener(ILoginListener loginListener) {
        this.mLoginResultListener = loginListener;
    }

    /**
     * 第三方登录结果监听
     */
    private void initThirdListener() {
        mThirdLoginListener = new ThirdLoginListener() {
            @Override
            public void onThirdLogin(ShareEnum.PlatformType platformType, ShareEnum.ActionType actionEnum, ThirdLoginModel loginModel) {
                // Every outcome except START and a completed login with a model shows a toast and
                // reports onLoginFailed with code 0 and the generic login-error text; only the
                // toast text differs from case to case.
                switch (actionEnum) {
                    case START:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_start));
                        break;
                    case CANCEL:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_login_cancel));
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        break;
                    case COMPLETE:
                        // A completed login without a model is treated as a failure.
                        if (loginModel == null) {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.third_login_empty));
                            if (mLoginResultListener != null) {
                                mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                            }
                        } else {
                            // Stored before thirdLogin is called, because that method reads the
                            // field rather than taking a parameter.
                            mLoginModel = loginModel;
                            ToastUtil.showToast(mContext, "登录中...");
                            thirdLogin();
                        }
                        break;
                    case ERROR:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        break;
                    case ERROR_NO_WX_CLIENT:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_no_wx_client));
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        break;
                    case ERROR_NO_QZONE_CLIENT:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_no_qzone_client));
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        break;
                    case ERROR_EMPYT_PLATFORM:
                        ToastUtil.showToast(mContext, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_empty_platform));
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 第三方登录
     */
    private void thirdLogin() {
        String nickName = mLoginModel.getNickname();
        String openId = mLoginModel.getOpenid();
        String unionId = mLoginModel.getUnion_id();
        String token = mLoginModel.getThird_token();
        String avater = mLoginModel.getAvatar();
        String sexual = mLoginModel.getSexual();
        int sex = 0;
        // The platform's sex value is mapped to 1 or 2 from several spellings, otherwise 0; "m"
        // gives 1, "2" gives 2, and null or "x" gives 0.
        if ("男".equals(sexual) || "1".equals(sexual) || "m".equals(sexual)) {
            sex = 1;
        } else if ("女".equals(sexual) || "2".equals(sexual) || "f".equals(sexual)) {
            sex = 2;
        }
        // Without an open id or a token no request is sent, mIsDoing stays unchanged and the
        // result listener is not called.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            ToastUtil.showToast(mContext, "三方登录信息错误");
        } else {
            String thirdInfo = "{\"sex\":" + sex + ",\"avatar\":\"" + avater + "\",\"nickname\":\"" + nickName + "\"}";
            mIsDoing = true;
            // The request passes openId, token, the fixed value "2", unionId, nickname and avatar,
            // in that order.
            mComposite.add(mRxRequest.thirdLogin(openId, token, "2", unionId, nickName, avater)
                    .subscribe(resultBean -> {
                        // Only the code "200" counts as success; any other code reports failure
                        // and clears mIsDoing.
                        if (resultBean.getCode().equals("200")) {
                            BusUserBean.UserMasterBean userInfo = resultBean.getData().getUserInfo();
                            // The user is saved and child data fetched only when the reply carries
                            // a non-empty user id.
                            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                                //保存用户信息
                                AppEngine.getInstance().getUserInfoHelper().saveUser(userInfo);
                                PushHelper.bindAlias(AppEngine.getInstance().getApp(), userInfo.getUserId());
                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.setLogined(true);
                                // The LoginEvent is posted before the child data loads, so
                                // subscribers hear of the login even if initBabyData later fails
                                // and logs out.
                                EventBus.getDefault().post(loginEvent);
                                //登录成功后去获取用户孩子数据
                                initBabyData();
                            }
                        } else {
                            if (mLoginResultListener != null) {
                                mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                            }
                            mIsDoing = false;
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mLoginResultListener != null) {
                            mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
                        }
                        mIsDoing = false;
                    }));
        }
    }

    public void initBabyData() {
        // The child list is saved only when it has at least one entry. Success is then reported
        // with code 0 when the user helper says child info is set up, and with code 1 otherwise.
        mComposite.add(mRxRequest.getUserUgcInfo().subscribe(userUgcBean -> {
            if (userUgcBean != null && userUgcBean.getData() != null && userUgcBean.getData().size() > 0) {
                AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean);
            }
            if (AppEngine.getInstance().getUserInfoHelper().isInitBabyInfo()) {
                if (mLoginResultListener != null) {
                    mLoginResultListener.onLoginSuccess(0, mContext.getResources().getString(R.string.share_login_success));
                }
            } else {
                if (mLoginResultListener != null) {
                    mLoginResultListener.onLoginSuccess(1, mContext.getResources().getString(R.string.share_login_success));
                }
            }
            // mIsDoing is cleared only after the listener has been told the result.
            mIsDoing = false;
        }, throwable -> {
            //如果获取孩子信息失败，则直接提示登录失败
            if (mLoginResultListener != null) {
                mLoginResultListener.onLoginFailed(0, mContext.getResources().getString(com.aldatro.bus.base.R.string.share_error_login));
            }
            mIsDoing = false;
            // A failed child fetch reports failure first, then undoes the user saved in thirdLogin
            // by logging out.
            AppEngine.getInstance().getUserInfoHelper().logout();
        }));
    }
}
