package com.fenvaza.invit;

import android.os.Bundle;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;

/**
 * The invitation a user followed into the app (its link extras).
 */
public class UserInvitedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTv = new TextView(this);
        titleTv.setText("好友邀请");
        setContentView(titleTv);
    }
}
