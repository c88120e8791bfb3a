package com.fenvaza;

import android.os.CountDownTimer;

import com.ShareHelperImpl;
import com.anzogame.bean.BaseBean;
import com.anzogame.utils.LogTool;
import com.aldatro.bus.base.bean.InitBabyInfoBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.fenvaza.improve_personal_data_vp.ImprovePersonalDataFinishView;
import com.fenvaza.improve_personal_data_vp.ImprovePersonalDataPresenter;
import com.fenvaza.input_vp.LoginInputPhoneNumberPresenter;
import com.fenvaza.input_vp.LoginInputPhoneNumberView;
import com.fenvaza.third_login_vp.ThirdLoginPresenter;
import com.fenvaza.third_login_vp.ThirdLoginView;

import io.reactivex.Flowable;

/**
 * The login module's shared state: presenters for the screens, the pending phone login (the
 * number a code was sent to), its countdown, and the profile request.
 */
public enum UserLoginHelper {
    INSTANCE;

    private final RxRequest mRxRequest = new RxRequest();
    private CountDownTimer mCountDownTimer;
    private String mPendingPhone;

    public ThirdLoginPresenter createThirdLoginPresenter(ThirdLoginView view, ShareHelperImpl shareHelper) {
        return new ThirdLoginPresenter(view, shareHelper);
    }

    public LoginInputPhoneNumberPresenter createDanceLoginHomePresenter(LoginInputPhoneNumberView view) {
        return new LoginInputPhoneNumberPresenter(view);
    }

    public ImprovePersonalDataPresenter createImprovePersonDataFinishPresenter(ImprovePersonalDataFinishView view) {
        return new ImprovePersonalDataPresenter(view);
    }

    /** Asks the backend to send a code to the phone, which becomes the pending phone login. */
    public Flowable<BaseBean> sendVerificationCode(String phone) {
        mPendingPhone = phone;
        return mRxRequest.sendVerificationCode(phone);
    }

    public String getPendingPhone() {
        return mPendingPhone;
    }

    /** Counts the seconds down to the listener until a new code may be asked. */
    public void startCountDown(int seconds, CountDownListener listener) {
        stopCountDown();
        mCountDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /** Saves the logged-in user's baby profile; birthday in seconds. */
    public Flowable<InitBabyInfoBean> initBabyInfo(int sex, int relation, long birthday) {
        return mRxRequest.initBabyInfo(sex, relation, birthday);
    }

    /** Forgets the pending phone login. */
    public void clean() {
        mPendingPhone = null;
    }

    /** Ends the pending phone login as failed. */
    public void loginFail() {
        LogTool.e("UserLoginHelper", "phone login failed: " + mPendingPhone);
        clean();
    }

    /** Stops the requests and the countdown under way. */
    public void doDestroy() {
        mRxRequest.destroy();
        stopCountDown();
    }

    public interface CountDownListener {
        void onTick(int secondsLeft);

        void onFinish();
    }
}
