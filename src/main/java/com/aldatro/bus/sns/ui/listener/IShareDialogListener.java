package com.aldatro.bus.sns.ui.listener;

/**
 * Told of each tap in ShareDialog, with the request code the dialog was shown with.
 */
public interface IShareDialogListener {

    void onShareDialogAction(int requestCode, ShareDialogAction action);

    enum ShareDialogAction {
        CLICK_WX_FRIEND, CLICK_WX_MOMENTS, CLICK_SINA, CLICK_QQ, CLICK_Q_ZONE,
        CLICK_COPY, CLICK_COLLECTION, CLICK_DELETE, CLICK_BROWSER, CLICK_REPORT
    }
}
