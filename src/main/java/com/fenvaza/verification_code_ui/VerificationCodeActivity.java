/*
 * Shows one line naming the number the code was sent to. The number is read from the login
 * helper's pending phone when the screen is created.
 */
package com.fenvaza.verification_code_ui;

import android.os.Bundle;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;
import com.fenvaza.UserLoginHelper;

/**
 * Entering the code sent to the pending phone login's number.
 */
public class VerificationCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hintTv = new TextView(this);
        // The pending phone is set when a code is requested and cleared by clean or loginFail. If
        // it is already cleared, string concatenation prints null.
        hintTv.setText("验证码已发送至 " + UserLoginHelper.INSTANCE.getPendingPhone());
        setContentView(hintTv);
    }
}
