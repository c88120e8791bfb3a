// Stand-in for the framework's keyboard helper.
package com.anzogame.chatwidget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SmileyPickerUtility {

    public static void showKeyBoard(View view) {
        view.requestFocus();
        inputMethod(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        inputMethod(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethod(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
