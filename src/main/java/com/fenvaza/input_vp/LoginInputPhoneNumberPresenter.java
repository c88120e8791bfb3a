package com.fenvaza.input_vp;

import com.fenvaza.BaseLoginPresenter;
import com.fenvaza.UserLoginHelper;

import java.util.regex.Pattern;

/**
 * Phone login: checks the number as it is typed and asks the backend to send a code to it.
 */
public class LoginInputPhoneNumberPresenter extends BaseLoginPresenter {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final String BUTTON_TEXT = "获取验证码";
    private static final int COUNT_DOWN_SECONDS = 60;
    private final LoginInputPhoneNumberView view;
    private boolean mCounting;

    public LoginInputPhoneNumberPresenter(LoginInputPhoneNumberView view) {
        this.view = view;
    }

    public void onViewCreate() {
        view.setButtonEnable(false);
        view.hideErrorPhoneNumberUI();
        view.isShowDeleteNumber(false);
    }

    /** Delete shows for any text; the button is on for a valid mobile number only, and not while the countdown runs; the error line shows for 11 digits that are not one. */
    public void underInput(String text) {
        boolean valid = MOBILE.matcher(text).matches();
        view.isShowDeleteNumber(!text.isEmpty());
        view.setButtonEnable(valid && !mCounting);
        if (text.length() == 11 && !valid) {
            view.showErrorPhoneNumberUI();
        } else {
            view.hideErrorPhoneNumberUI();
        }
    }

    public void deleteButtonClick() {
        view.cleanPhoneNubmer();
    }

    public void GetVerificationCode() {
        setPending(true);
        compositeDisposable.add(UserLoginHelper.INSTANCE.sendVerificationCode(view.getPhoneNumber()).subscribe(bean -> {
            mCounting = true;
            setPending(false);
            view.goVerificationAcitivity();
            UserLoginHelper.INSTANCE.startCountDown(COUNT_DOWN_SECONDS, new UserLoginHelper.CountDownListener() {
                @Override
                public void onTick(int secondsLeft) {
                    view.showButtonText(secondsLeft + "s");
                }

                @Override
                public void onFinish() {
                    mCounting = false;
                    view.showButtonText(BUTTON_TEXT);
                    underInput(view.getPhoneNumber());
                }
            });
        }, throwable -> {
            setPending(false);
            view.showToast(throwable.getMessage());
        }));
    }

    /** While a request is pending the progress shows, number and button are off and back is ignored; after it the button follows the number and the countdown. */
    private void setPending(boolean pending) {
        view.setProgressBarShow(pending);
        view.setPhoneNumberEnable(!pending);
        view.setButtonEnable(!pending && !mCounting && MOBILE.matcher(view.getPhoneNumber()).matches());
        view.setCanFinish(!pending);
    }
}
