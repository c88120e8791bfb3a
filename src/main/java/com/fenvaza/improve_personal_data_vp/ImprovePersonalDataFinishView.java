package com.fenvaza.improve_personal_data_vp;

/**
 * What ImprovePersonalDataPresenter drives on the birthday step.
 */
public interface ImprovePersonalDataFinishView {

    void setProgressBarShow(boolean show);

    void showToast(String msg);

    void startNext();
}
