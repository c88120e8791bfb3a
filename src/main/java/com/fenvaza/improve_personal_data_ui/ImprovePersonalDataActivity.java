/*
 * Collects a child's sex and the user's relation to the child, then passes both to
 * ImprovePersonalDataFinishActivity for the next step. onCreate reads the hide flag from the
 * intent, builds the shared click listener and then wires the views. Choices are kept in mSex and
 * mReleate, which start at -1 and are set by button taps. nextStep will not move on while either
 * is still -1. When the finish screen returns RESULT_OK for request 1001, this screen closes too,
 * and the back key is ignored unless the hide flag was passed.
 */
package com.fenvaza.improve_personal_data_ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;
import com.anzogame.utils.ActivityUtils;
import com.anzogame.utils.LogTool;
import com.anzogame.utils.ToastUtil;
import com.fenvaza.R;
import com.fenvaza.UserLoginHelper;
import com.fenvaza.improve_personal_data_vp.ImprovePersonalDataView;
import com.fenvaza.invit.UserInvitedActivity;
import com.fenvaza.loginhome.ThirdLoginHomeActivity;

public class ImprovePersonalDataActivity extends BaseActivity implements ImprovePersonalDataView {

    /**
     * Read from the "is_hide_goto" extra; when true the back button replaces the goto button and
     * the system back key is allowed.
     */
    private boolean mIsHideGoto;
    /**
     * Sex code, -1 until chosen, then 1 for boy or 2 for girl as set by the two sex buttons.
     */
    private int mSex = -1;
    /**
     * Relation code, -1 until chosen, otherwise 1 to 6 as assigned in initListener;
     * resetReleateButtonStatus highlights the button matching this value.
     */
    private int mReleate = -1;

    private final static String FLAG_EXTERNAL_IMPROVE = "need_improve_info";

    private static final String TAG = "MWindow";
    /**
     * Shared handler for the goto and back buttons; it must exist before initView attaches it.
     */
    private View.OnClickListener mClickListener;
    private TextView buttonBoy;
    private TextView buttonGril;
    private TextView buttonMather;
    private TextView buttonFather;
    private TextView buttonGrandMather;
    private TextView buttonGrandFather;
    private TextView buttonGrandPa;
    private TextView buttonGrandMa;
    private TextView finishButton;
    private View finishButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_personal_data);
        hiddenAcitonBar();
        // Order matters: initView attaches mClickListener and reads mIsHideGoto, so createListener
        // and initData must run first; initListener needs the views that initView looks up.
        createListener();
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A missing extra leaves mIsHideGoto false, so the goto button is shown and back presses are
     * blocked.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsHideGoto = intent.getBooleanExtra("is_hide_goto", false);
        }
    }

    private void initView() {
        //小孩的性别  1:男  2：女
        buttonBoy = findViewById(R.id.buttonBoy);
        buttonGril = findViewById(R.id.buttonGril);
        //宝宝的关系   1：妈妈   2：爸爸    3: 奶奶    4：爷爷    5：外婆   6：外公
        buttonMather = findViewById(R.id.buttonMother);
        buttonFather = findViewById(R.id.buttonDad);
        buttonGrandMather = findViewById(R.id.buttonGrandMather);
        buttonGrandFather = findViewById(R.id.buttonGrandFather);
        buttonGrandPa = findViewById(R.id.buttonGrandpa);
        buttonGrandMa = findViewById(R.id.buttonGrandma);

        finishButton = findViewById(R.id.finishButton);
        finishButtonLayout = findViewById(R.id.finishButtonLayout);

        View gotoButton = findViewById(R.id.gotoButton);
        View backButton = findViewById(R.id.back_button);
        // Only one of the two buttons receives the listener; with the flag set the back button is
        // made visible here, otherwise its visibility stays as the layout defines it.
        if (mIsHideGoto) {
            gotoButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(mClickListener);
        } else {
            gotoButton.setVisibility(View.VISIBLE);
            gotoButton.setOnClickListener(mClickListener);
        }
    }

    /**
     * Forwards every extra of the launching intent to UserInvitedActivity when the start-app flag
     * extra holds a link type other than "yyb_share", and returns true only in that case; a null
     * intent, a missing or empty link type, or "yyb_share" all return false without navigating.
     */
    private boolean gotoMLinkActivity(boolean fromGoto) {
        Intent intent = getIntent();
        if (intent == null) {
            LogTool.e(TAG, "Improve intent is null");
            return false;
        }
        String linkType = intent.getStringExtra(ThirdLoginHomeActivity.getStartAppFlag());
        LogTool.e(TAG, "Improve linkType:" + linkType);
        if (!TextUtils.isEmpty(linkType)) {
            LogTool.e(TAG, "Improve linkType isFromLink:" + linkType);
            if (!linkType.equals("yyb_share")) {
                Intent intent2 = new Intent();
                // The extras bundle exists here because linkType was just read from it and is
                // non-empty.
                intent2.putExtras(intent.getExtras());
                intent2.setClass(this, UserInvitedActivity.class);
                startActivity(intent2);
                return true;
            }
        } else {
            LogTool.e(TAG, "Improve if linkType:" + linkType);
        }

        return false;
    }

    /**
     * Relation codes do not follow button order: the grandpa button sets 6 and the grandma button
     * sets 5, matching the code table in initView; every relation handler stores its code and then
     * repaints the whole group.
     */
    private void initListener() {
        buttonBoy.setOnClickListener(v -> {  // 选择男孩
            mSex = 1;
            changeChoise(true);
        });

        buttonGril.setOnClickListener(v -> { //选择女孩
            mSex = 2;
            changeChoise(false);
        });

        buttonMather.setOnClickListener(v -> { //选择宝宝关系 妈妈
            mReleate = 1;
            resetReleateButtonStatus();
        });

        buttonFather.setOnClickListener(v -> { //选择宝宝关系 爸爸
            mReleate = 2;
            resetReleateButtonStatus();
        });

        buttonGrandMather.setOnClickListener(v -> { //选择宝宝关系奶奶
            mReleate = 3;
            resetReleateButtonStatus();
        });

        buttonGrandFather.setOnClickListener(v -> {//选择宝宝关系爷爷
            mReleate = 4;
            resetReleateButtonStatus();
        });

        buttonGrandPa.setOnClickListener(v -> {//选择宝宝关系外公
            mReleate = 6;
            resetReleateButtonStatus();
        });

        buttonGrandMa.setOnClickListener(v -> {//选择宝宝关系外婆
            mReleate = 5;
            resetReleateButtonStatus();
        });

        finishButton.setOnClickListener(v -> nextStep());
    }

    /**
     * Relation is checked before sex, so with nothing chosen only the relation toast appears.
     * Example: mSex 1 and mReleate 3 send sex=1 and releate=3 under request code 1001, and an OK
     * result for that code closes this screen in onActivityResult.
     */
    private void nextStep() {

        if (mReleate == -1) {
            ToastUtil.showToast(getApplicationContext(), "请选择关系");
            return;
        }

        if (mSex == -1) {
            ToastUtil.showToast(getApplicationContext(), "请选择性别");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("sex", mSex);
        bundle.putInt("releate", mReleate);
        ActivityUtils.next(this, ImprovePersonalDataFinishActivity.class, bundle, 1001);
        finishButtonLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both this screen and the finish screen call doDestroy on the shared helper when they are
        // destroyed.
        UserLoginHelper.INSTANCE.doDestroy();
    }

    /**
     * Resets all six relation buttons to the normal background and text colour, then marks only
     * the one matching mReleate as pressed; a value outside 1 to 6, such as -1, leaves all six
     * normal.
     */
    public void resetReleateButtonStatus() {
        buttonMather.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonMather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));
        buttonFather.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonFather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));
        buttonGrandMather.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonGrandMather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));
        buttonGrandFather.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonGrandFather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));
        buttonGrandPa.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonGrandPa.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));
        buttonGrandMa.setBackgroundResource(R.drawable.btn3_normal_bg);
        buttonGrandMa.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_normal));

        if (mReleate == 1) {
            buttonMather.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonMather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        } else if (mReleate == 2) {
            buttonFather.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonFather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        } else if (mReleate == 3) {
            buttonGrandMather.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonGrandMather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        } else if (mReleate == 4) {
            buttonGrandFather.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonGrandFather.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        } else if (mReleate == 5) {
            buttonGrandMa.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonGrandMa.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        } else if (mReleate == 6) {
            buttonGrandPa.setBackgroundResource(R.drawable.btn3_press_bg);
            buttonGrandPa.setTextColor(ContextCompat.getColor(this, R.color.bt3_text_selected));
        }
    }

    public static String getImproveInfoFlag() {
        return FLAG_EXTERNAL_IMPROVE;
    }

    /**
     * Both ids lead to the same goBack call; any other id is ignored.
     */
    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.gotoButton) {
                    ActivityUtils.goBack(ImprovePersonalDataActivity.this);
                } else if (viewId == R.id.back_button) {
                    ActivityUtils.goBack(ImprovePersonalDataActivity.this);
                }
            }
        };
    }

    @Override
    public void changeChoise(boolean isBoy) {
        if (isBoy) {
            buttonBoy.setBackgroundResource(R.drawable.sex_boy_p);
            buttonGril.setBackgroundResource(R.drawable.sex_girl_d);
        } else {
            buttonBoy.setBackgroundResource(R.drawable.sex_boy_d);
            buttonGril.setBackgroundResource(R.drawable.sex_girl_p);
        }
    }

    @Override
    public boolean isAddPlayer() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the screen launched in nextStep closes this one; any other result
        // keeps the current choices here.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ActivityUtils.goBack(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Without the hide flag the back key does nothing, so the user leaves through the goto
        // button or by completing the flow.
        if (mIsHideGoto) {
            super.onBackPressed();
        }
    }

}
