/*
 * Sets a single TextView holding a fixed title as the whole content of the screen. No binding
 * logic runs in this class.
 */
package com.fenvaza.loginhome;

import android.os.Bundle;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;

/**
 * Binding a phone number to the logged-in account.
 */
public class BindPhoneNumberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTv = new TextView(this);
        titleTv.setText("绑定手机号");
        setContentView(titleTv);
    }
}
