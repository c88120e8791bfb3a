package com.aldatro.bus.base.listener;

/**
 * Told when a dialog's task is done.
 */
public interface IDialogListener {

    void dialogEnsure(int requestCode);
}
