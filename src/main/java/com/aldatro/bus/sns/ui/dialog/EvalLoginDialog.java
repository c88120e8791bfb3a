/*
 * Dialog offering a WeChat login, a phone login page and a close button. onCreate builds the click
 * and login listeners before it creates LoginControl, because the control is handed mLoginListener
 * at once. onViewCreated attaches the same click listener to all three buttons. A WeChat tap shows
 * the progress bar and starts the login. Either login callback hides the bar again; success then
 * opens an external page or reports to the dialog listener.
 */
package com.aldatro.bus.sns.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.anzogame.base.AppEngine;
import com.anzogame.base.utils.BtnStyleUtils;
import com.anzogame.custom.widget.roundedimageview.RoundedImageView;
import com.anzogame.utils.ToastUtil;
import com.aldatro.bus.base.dialog.BusBaseDialog;
import com.aldatro.bus.base.listener.IDialogListener;
import com.aldatro.bus.base.listener.ILoginListener;
import com.aldatro.bus.sns.R;
import com.aldatro.bus.sns.control.LoginControl;

public class EvalLoginDialog extends BusBaseDialog {
    private ProgressBar mLoadingPb;
    private View.OnClickListener mClickListener;
    private LoginControl mControl;
    private IDialogListener mDialogListener;
    private ILoginListener mLoginListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setLoginResultListener below, or the control would receive a null
        // mLoginListener.
        createListener();
        mControl = new LoginControl(mFragmentActivity);
        mControl.setLoginResultListener(mLoginListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_eval_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoundedImageView topIv = view.findViewById(R.id.eval_login_top);
        BtnStyleUtils.setNormalBackground(mFragmentActivity, topIv, R.color.b_1, 5);
        mLoadingPb = view.findViewById(R.id.eval_login_loading);
        view.findViewById(R.id.eval_login_wx).setOnClickListener(mClickListener);
        view.findViewById(R.id.eval_login_phone).setOnClickListener(mClickListener);
        view.findViewById(R.id.eval_login_close).setOnClickListener(mClickListener);
    }

    public void setDialogListener(IDialogListener dialogListener) {
        // May be set at any point before a login completes, since the success callback reads the
        // field only when it runs.
        mDialogListener = dialogListener;
    }
    
    private void createListener() {
        mClickListener = view -> {
            int viewId = view.getId();
            if (viewId == R.id.eval_login_wx) {
                mLoadingPb.setVisibility(View.VISIBLE);
                // The progress bar stays visible until LoginControl calls back with success or
                // failure.
                mControl.wxLogin();
            } else if  (viewId == R.id.eval_login_phone) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mFragmentActivity, 32, null);
            } else if (viewId == R.id.eval_login_close) {
                dismiss();
            }
        };
        
        mLoginListener = new ILoginListener() {
            @Override
            public void onLoginSuccess(int requestCode, String message) {
                mLoadingPb.setVisibility(View.GONE);
                // A requestCode of 0 opens external page 31. Any other code calls dialogEnsure(0)
                // if a dialog listener was set, and otherwise only the progress bar changes.
                if (requestCode == 0) {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(mFragmentActivity, 31, null);
                } else {
                    if (mDialogListener != null) {
                        mDialogListener.dialogEnsure(0);
                    }
                }
            }

            @Override
            public void onLoginFailed(int requestCode, String errorStr) {
                mLoadingPb.setVisibility(View.GONE);
                // On failure the progress bar is hidden and errorStr is toasted, while the dialog
                // stays open for another try.
                ToastUtil.showToast(mFragmentActivity, errorStr);
            }
        };
    }
}
