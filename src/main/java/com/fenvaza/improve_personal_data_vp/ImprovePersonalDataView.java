package com.fenvaza.improve_personal_data_vp;

/**
 * The baby profile's first step: sex and relation.
 */
public interface ImprovePersonalDataView {

    void changeChoise(boolean isBoy);

    void showToast(String msg);
}
