/*
 * Login screen where the user types a phone number and asks for a verification code; it acts as
 * the view for LoginInputPhoneNumberPresenter and also implements ThirdLoginView. Text changes and
 * taps are forwarded to the presenter, which calls back through the setters here to toggle the
 * buttons, error text, delete button, progress bar and keyboard. onCreate binds the layout, then
 * runs initData (EventBus registration and presenter creation), initView and initListener in that
 * order, because initView already calls into the presenter. The canFinish flag, which the
 * presenter sets, gates both the back image and the system back key. goVerificationAcitivity
 * passes the launch extras on to VerificationCodeActivity, and a CloseActivityEvent closes the
 * screen from elsewhere.
 */
package com.fenvaza.loginhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anzogame.chatwidget.SmileyPickerUtility;
import com.anzogame.ui.BaseActivity;
import com.anzogame.utils.ActivityUtils;
import com.anzogame.utils.LogTool;
import com.anzogame.utils.ToastUtil;
import com.fenvaza.R;
import com.fenvaza.UserLoginHelper;
import com.fenvaza.improve_personal_data_ui.ImprovePersonalDataActivity;
import com.fenvaza.input_vp.LoginInputPhoneNumberPresenter;
import com.fenvaza.input_vp.LoginInputPhoneNumberView;
import com.fenvaza.third_login_vp.ThirdLoginView;
import com.fenvaza.verification_code_ui.VerificationCodeActivity;
import com.aldatro.bus.base.event.CloseActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 热舞登录入口
 */
public class PhoneLoginHomeActivity extends BaseActivity
        implements LoginInputPhoneNumberView , ThirdLoginView {
    private TextView getNumberText;
    private EditText inputPhoneNumberEdit;
    private TextView errorText;
    private TextView getCodeText;
    private ProgressBar progressBar;
    private TextView deleteNumberText;
    private LoginInputPhoneNumberPresenter presenter;
    private ImageView backImage;
    private RelativeLayout thirdLoginLoading;

    /**
     * Starts true; while false, both the back image and the system back key are ignored.
     */
    private boolean canFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_login);
        hiddenAcitonBar();
        initData();
        initView();
        initListener();
    }

    /**
     * Runs on the main thread for any CloseActivityEvent posted while this activity is registered,
     * between initData and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishAcitiviy(CloseActivityEvent event) {
        finish();
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // The presenter must exist before initView, which calls presenter.onViewCreate.
        presenter = UserLoginHelper.INSTANCE.createDanceLoginHomePresenter(this);
        UserLoginHelper.INSTANCE.clean();
    }

    private void initView() {
        getNumberText = findViewById(R.id.get_number_text);
        inputPhoneNumberEdit = findViewById(R.id.input_phone_number);
        errorText = findViewById(R.id.error_text);
        getCodeText = findViewById(R.id.get_code_text);
        progressBar = findViewById(R.id.get_code_progress);
        deleteNumberText = findViewById(R.id.delete_number_text);
        backImage = findViewById(R.id.back_button);
        thirdLoginLoading = findViewById(R.id.third_login_layout);

        // Called only after every widget is bound, so presenter callbacks made from here can reach
        // the views.
        presenter.onViewCreate();
    }

    private void initListener() {
        backImage.setOnClickListener(v -> {
            // Leaving through the back image also calls doDestroy and then loginFail on the
            // helper; the system back key in onBackPressed makes neither call.
            if (canFinish) {
                finish();
                UserLoginHelper.INSTANCE.doDestroy();
                UserLoginHelper.INSTANCE.loginFail();
            }
        });

        inputPhoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The presenter receives the whole current text on every change, not just the
                // edited part.
                presenter.underInput(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getNumberText.setOnClickListener(v -> {
            // The keyboard is hidden before the request starts.
            hideSoftInput();
            presenter.GetVerificationCode();
        });

        deleteNumberText.setOnClickListener(v -> {
            presenter.deleteButtonClick();
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested on every resume, including on return from the verification
        // screen.
        showKeyBoard(this.inputPhoneNumberEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detach();
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    @Override
    public String getPhoneNumber() {
        // Returns an empty string if called before initView has bound the field.
        return inputPhoneNumberEdit == null ? "" : inputPhoneNumberEdit.getText().toString();
    }

    @Override
    public void showErrorPhoneNumberUI() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorPhoneNumberUI() {
        // INVISIBLE keeps the error line's space, so the layout does not shift, whereas the delete
        // button uses GONE.
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setButtonEnable(boolean isEnable) {
        // getNumberText, the clickable trigger, and getCodeText, whose label showButtonText sets,
        // are enabled and disabled together.
        getNumberText.setEnabled(isEnable);
        getCodeText.setEnabled(isEnable);
    }

    @Override
    public void isShowDeleteNumber(boolean isShow) {
        if(isShow){
            deleteNumberText.setVisibility(View.VISIBLE);
        }else {
            deleteNumberText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showButtonText(String s) {
        getCodeText.setText(s);
    }


    @Override
    public void setPhoneNumberEnable(boolean isEnable) {
        inputPhoneNumberEdit.setEnabled(isEnable);
    }

    @Override
    public void cleanPhoneNubmer() {
        inputPhoneNumberEdit.setText("");
    }

    @Override
    public void setSoftInputIsShow(boolean inputIsShow) {
        if(inputIsShow)
            SmileyPickerUtility.showKeyBoard(inputPhoneNumberEdit);
        else
            SmileyPickerUtility.hideSoftInput(inputPhoneNumberEdit);
    }

    @Override
    public void setProgressBarShow(boolean isShow) {
        if(isShow){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBindActivity() {
        Intent intent = new Intent(this , BindPhoneNumberActivity.class);

        startActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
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
    public boolean isAddPlayer() {
        return false;
    }

    @Override
    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    @Override
    public void setShowLoading(boolean isShow) {
        if (isShow) {
            thirdLoginLoading.setVisibility(View.VISIBLE);
        } else {
            thirdLoginLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void goVerificationAcitivity() {
        Intent linkIntent = getIntent();
        // Three routes: with no launch intent, a plain start; with no external-link extra, a fresh
        // bundle carrying only the improve flag and is_hide_goto; otherwise a copy of every launch
        // extra.
        if (linkIntent == null) {
            ActivityUtils.next(this, VerificationCodeActivity.class);
            LogTool.e("MWindow", "PhoneLogin intent is null");
        } else {
            String linkType = linkIntent.getStringExtra(ThirdLoginHomeActivity.getStartAppFlag());
            LogTool.e("MWindow", "PhoneLogin linkType:" + linkType);
            if (TextUtils.isEmpty(linkType)) {
                // Both flags default to false when the launching intent lacks them, so the bundle
                // always holds both keys.
                boolean isImprove = linkIntent.getBooleanExtra(ImprovePersonalDataActivity.getImproveInfoFlag(), false);
                boolean isHideGoto = linkIntent.getBooleanExtra("is_hide_goto", false);

                Bundle improveBundle = new Bundle();
                improveBundle.putBoolean(ImprovePersonalDataActivity.getImproveInfoFlag(), isImprove);
                improveBundle.putBoolean("is_hide_goto", isHideGoto);
                ActivityUtils.next(this, VerificationCodeActivity.class, improveBundle);
            } else {
                Intent nIntent = new Intent();
                // All extras are copied so that VerificationCodeActivity sees the same
                // external-link data this screen was started with.
                nIntent.putExtras(linkIntent.getExtras());
                nIntent.setClass(this, VerificationCodeActivity.class);
                ActivityUtils.next(this, nIntent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While canFinish is false the key is swallowed. If the third-login overlay is showing,
        // the first press only hides it and a second press leaves the screen.
        if(canFinish) {
            if (thirdLoginLoading.getVisibility() == View.VISIBLE) {
                thirdLoginLoading.setVisibility(View.GONE);
            } else
                super.onBackPressed();
        }
    }
}
