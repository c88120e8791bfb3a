/*
 * Stand-in for the framework's screen bound to the music player. The player is a device service
 * that is not here, so no player widget is shown.
 */
package com.anzogame.music.activity;

import android.view.Window;

import com.anzogame.ui.BaseActivity;

public class PlayerBindBaseActivity extends BaseActivity {

    /** Asks for the window's action bar; valid before or after super.onCreate, before setContentView. */
    public void setActionBar() {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    }

    /** Space the player widget keeps free at the bottom of the screen. */
    public int getSongWidgetMarginBottom() {
        return 0;
    }
}
