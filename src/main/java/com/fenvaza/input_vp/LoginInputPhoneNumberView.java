/*
 * Callbacks through which the phone-number presenter reads the typed number and sets the screen's
 * button, error line, delete icon, progress, back handling and move to the code screen.
 */
package com.fenvaza.input_vp;

/**
 * What the phone-number presenter drives on the phone login screen.
 */
public interface LoginInputPhoneNumberView {

    /**
     * The presenter reads this when the code is requested and again when the countdown ends, to
     * recheck the button.
     */
    String getPhoneNumber();

    void showErrorPhoneNumberUI();

    void hideErrorPhoneNumberUI();

    void setButtonEnable(boolean isEnable);

    void isShowDeleteNumber(boolean isShow);

    void showButtonText(String s);

    void setPhoneNumberEnable(boolean isEnable);

    void cleanPhoneNubmer();

    void setSoftInputIsShow(boolean inputIsShow);

    void setProgressBarShow(boolean isShow);

    void showToast(String s);

    void setCanFinish(boolean canFinish);

    void goVerificationAcitivity();
}
