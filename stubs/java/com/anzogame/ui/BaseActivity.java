// Stand-in for the framework's base screen: a support FragmentActivity with its small window helpers.
package com.anzogame.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.anzogame.chatwidget.SmileyPickerUtility;

public class BaseActivity extends FragmentActivity {
    /** Subclasses clear it before onCreate to keep the theme's status bar colour. */
    protected boolean alterStatusBarColor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alterStatusBarColor) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    public void hiddenAcitonBar() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            SmileyPickerUtility.hideSoftInput(focus);
        }
    }

    public void showKeyBoard(View view) {
        SmileyPickerUtility.showKeyBoard(view);
    }

    /** Whether the music player widget is added to this screen. */
    public boolean isAddPlayer() {
        return true;
    }
}
