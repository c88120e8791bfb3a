/*
 * Entry login screen with links to the user agreement, a button that opens phone login and a close
 * button; it acts as the ThirdLoginView for a ThirdLoginPresenter that is given a ShareHelperImpl
 * bound to this activity. The launching intent is kept in mLinkIntent so that later navigation can
 * decide whether to pass its extras on, keyed by the FLAG_EXTERNAL_LINK extra. The presenter
 * drives the screen through setShowLoading, setCanFinish, goBindActivity and finishActivity.
 * goBindActivity either goes back or opens the profile-completion screen, depending on the user's
 * isNew value and the improve flag. The activity registers with EventBus in initData and
 * unregisters in onDestroy, so a CloseActivityEvent can close it in between.
 */
package com.fenvaza.loginhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ShareHelperImpl;
import com.anzogame.UMengAgent;
import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserBean;
import com.anzogame.ui.BaseActivity;
import com.anzogame.utils.ActivityUtils;
import com.anzogame.utils.LogTool;
import com.anzogame.utils.ToastUtil;
import com.fenvaza.R;
import com.fenvaza.UserLoginHelper;
import com.fenvaza.improve_personal_data_ui.ImprovePersonalDataActivity;
import com.fenvaza.third_login_vp.ThirdLoginPresenter;
import com.fenvaza.third_login_vp.ThirdLoginView;
import com.aldatro.bus.base.event.CloseActivityEvent;
import com.aldatro.bus.base.ui.activity.WebViewBusActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdLoginHomeActivity extends BaseActivity implements ThirdLoginView {
    /**
     * Extra key for the external-link type; exposed through getStartAppFlag so
     * PhoneLoginHomeActivity can test for the same key.
     */
    private static final String FLAG_EXTERNAL_LINK = "from_external_link";
    private ThirdLoginPresenter thirdLoginPresenter;
    private TextView agreementText;
    private TextView agreementTextTwo;

    private TextView phoneLoginView;
    private RelativeLayout mWxLoginLayout;
    private Intent mLinkIntent;
    private ProgressBar loginProgress;
    /**
     * Starts true; setCanFinish lets the presenter block onBackPressed while it is working.
     */
    private boolean canFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already false when the base class's
        // onCreate runs.
        alterStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        // Captured once, before the listeners exist, so every later routing decision uses the
        // intent this screen was launched with.
        mLinkIntent = getIntent();
        hiddenAcitonBar();
        initData();
        initView();
        initListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAcitiviy(CloseActivityEvent event) {
        finish();
    }

    private void initData() {
        EventBus.getDefault().register(this);
        thirdLoginPresenter = UserLoginHelper.INSTANCE.createThirdLoginPresenter(this, new ShareHelperImpl(this));
        UserLoginHelper.INSTANCE.clean();
    }

    private void initView() {
        agreementText = findViewById(R.id.agreement);
        agreementTextTwo = findViewById(R.id.agreement_two);
        phoneLoginView = findViewById(R.id.phone_login);
        mWxLoginLayout = findViewById(R.id.wxLogin_layout);
        loginProgress = findViewById(R.id.finishProgress);
    }

    /**
     * Returns true only when a non-empty link type caused the launch extras to be forwarded; a
     * null intent or a plain start returns false.
     */
    private boolean gotoImproveActivity() {
        if (mLinkIntent == null) {
            ActivityUtils.next(this, ImprovePersonalDataActivity.class);
            LogTool.e("MWindow", "ThirdLogin to Improve intent is null");
        } else {
            String linkType = mLinkIntent.getStringExtra(getStartAppFlag());
            LogTool.e("MWindow", "ThirdLogin to Improve linkType:" + linkType);
            if (TextUtils.isEmpty(linkType)) {
                ActivityUtils.next(this, ImprovePersonalDataActivity.class);
            } else {
                Intent nIntent = new Intent();
                nIntent.putExtras(mLinkIntent.getExtras());
                nIntent.setClass(this, ImprovePersonalDataActivity.class);
                ActivityUtils.next(this, nIntent);
                return true;
            }
        }

        return false;
    }

    /**
     * Same routing as gotoImproveActivity, but targets PhoneLoginHomeActivity and returns true
     * only when extras were forwarded.
     */
    private boolean gotoPhoneLoginActivity() {
        if (mLinkIntent == null) {
            ActivityUtils.next(this, PhoneLoginHomeActivity.class);
            LogTool.e("MWindow", "ThirdLogin to PhoneLogin intent is null");
        } else {
            String linkType = mLinkIntent.getStringExtra(getStartAppFlag());
            LogTool.e("MWindow", "ThirdLogin to PhoneLogin linkType:" + linkType);
            if (TextUtils.isEmpty(linkType)) {
                ActivityUtils.next(this, PhoneLoginHomeActivity.class);
            } else {
                Intent nIntent = new Intent();
                nIntent.putExtras(mLinkIntent.getExtras());
                nIntent.setClass(this, PhoneLoginHomeActivity.class);
                ActivityUtils.next(this, nIntent);
                return true;
            }
        }

        return false;
    }

    private void gotoMainActivity() {
        ToastUtil.showToast(this, "登录成功");
    }

    private void initListener() {
        agreementText.setOnClickListener((v) -> {
            startUserAgreement();
        });
        agreementTextTwo.setOnClickListener((v) -> {
            startUserAgreement();
        });
        // Logs an analytics event keyed by a string resource, then opens phone login without
        // passing on mLinkIntent's extras.
        mWxLoginLayout.setOnClickListener((v) -> {
            UMengAgent.onEvent(this, getResources().getString(R.string.c_yybtj_login_phone));
            ActivityUtils.next(this, PhoneLoginHomeActivity.class);
        });
        findViewById(R.id.third_login_close).setOnClickListener((v) -> {
            ActivityUtils.goBack(this);
        });
    }

    /**
     * Opens the fixed agreement page in WebViewBusActivity with a fixed title.
     */
    private void startUserAgreement() {
        Intent intent = new Intent(this , WebViewBusActivity.class);
        intent.putExtra("VIEWTEMPLET_PARAM_WEBURL" , "http://www.app-site.example/user_agreement.html");
        intent.putExtra("VIEWTEMPLET_PARAM_TITLE" , "用户协议");
        startActivity(intent);
    }

    /**
     * Static, so other activities can read the key without an instance of this screen.
     */
    public static String getStartAppFlag() {
        return FLAG_EXTERNAL_LINK;
    }


    @Override
    public boolean isAddPlayer() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is detached after EventBus unregistration, so no close event can arrive
        // while it is being torn down.
        thirdLoginPresenter.detach();
    }


    @Override
    public void showToast(String s) {
        ToastUtil.showToast(this, s);
    }

    @Override
    public void showToast(@StringRes int res) {
        ToastUtil.showToast(this, getString(res));
    }

    @Override
    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    @Override
    public void setShowLoading(boolean isShow) {
        if(isShow) {
            loginProgress.setVisibility(View.VISIBLE);
        }else {
            loginProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBindActivity() {
        /** 老用户且未要求完善资料时直接返回 */
        BusUserBean.UserMasterBean userInfo = (BusUserBean.UserMasterBean) AppEngine.getInstance().getUserInfoHelper().getUser();
        // With isNew 0, the screen goes back unless the launch intent has the improve flag set to
        // true. Any other isNew value, or the flag set to true, opens the profile screen; for
        // example, isNew 1 always opens it.
        int isNewUser = userInfo.getIsNew();
        if (isNewUser == 0) {
            if (mLinkIntent == null) {
                ActivityUtils.goBack(this);
                return;
            } else {
                boolean isImprove = mLinkIntent.getBooleanExtra(ImprovePersonalDataActivity.getImproveInfoFlag(), false);
                if (!isImprove) {
                    ActivityUtils.goBack(this);
                    return;
                }
            }
        }
        // Only is_hide_goto is forwarded, defaulting to false; the improve flag itself is not
        // passed to ImprovePersonalDataActivity.
        boolean isHideGoto = mLinkIntent.getBooleanExtra("is_hide_goto", false);

        Bundle improveBundle = new Bundle();
        improveBundle.putBoolean("is_hide_goto", isHideGoto);
        ActivityUtils.next(this, ImprovePersonalDataActivity.class, improveBundle);

    }

    @Override
    public void finishActivity() {
        // Uses ActivityUtils.goBack rather than finish, unlike PhoneLoginHomeActivity's
        // finishActivity.
        ActivityUtils.goBack(this);
    }

    @Override
    public void onBackPressed() {
        // While canFinish is false the key is ignored. If the progress bar is visible, the first
        // press only hides it and the next press goes back.
        if(canFinish) {
            if (loginProgress.getVisibility() == View.VISIBLE) {
                loginProgress.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }
}
