package com.aldatro.bus.base.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's dialogs: shown over a FragmentActivity, which subclasses use as their context.
 */
public class BusBaseDialog extends DialogFragment {
    protected FragmentActivity mFragmentActivity;
    protected int mRequestCode;

    public void showStyleDialog(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
        setStyle(STYLE_NO_TITLE, 0);
        show(fragmentActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
