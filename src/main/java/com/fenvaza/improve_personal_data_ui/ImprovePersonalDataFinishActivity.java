/*
 * Lets the user pick the child's birth date on a wheel picker shown inside the layout, then
 * submits sex, relation, relation text and date through the presenter. Sex and relation come from
 * intent extras set by the previous screen, and default to -1 if missing. Each wheel change stores
 * the chosen day in mDate as seconds since the epoch at local midnight and shows an age
 * description. If no date was ever picked, submission uses today in the same form. Taps on finish
 * are limited to one per second and submission is delayed a second; startNext reports RESULT_OK
 * back and closes this screen.
 */
package com.fenvaza.improve_personal_data_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anzogame.ui.BaseActivity;
import com.anzogame.utils.ActivityUtils;
import com.anzogame.utils.ToastUtil;
import com.fenvaza.R;
import com.fenvaza.UserLoginHelper;
import com.fenvaza.improve_personal_data_vp.ImprovePersonalDataFinishView;
import com.fenvaza.improve_personal_data_vp.ImprovePersonalDataPresenter;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.WheelTime;
import com.aldatro.bus.base.tools.BabyTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ImprovePersonalDataFinishActivity extends BaseActivity implements ImprovePersonalDataFinishView{
    int mSex;
    int mReleate;
    private ImageView backButton;
    private TextView mBirthDay;
    private TextView finishButton;
    private FrameLayout mFrameLayout;
    private TimePickerView pvTime;
    /**
     * Birth date in seconds since the epoch; 0 means no date has been delivered yet.
     */
    long mDate;
    private ProgressBar finishProgress;
    ImprovePersonalDataPresenter presenter;
    /**
     * Time of the last accepted finish tap, used to ignore taps less than 1000 ms apart.
     */
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_personal_data_finish);
        hiddenAcitonBar();
        initData();
        initView();
        // initView must run first because the picker uses mFrameLayout as its decor view and
        // writes to mBirthDay, and the picker must exist before the show call.
        initTimePicker();
        initListener();
        pvTime.show(mFrameLayout ,false);
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 1 January 2010 to today, and today is preselected.
        startDate.set(2010, Calendar.JANUARY, 1);


        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so a pick at 15:30
        // becomes 00:00 local of that day before the milliseconds are divided by 1000 into
        // seconds. On a parse failure the raw date is kept, and a result of exactly 0 ms is
        // replaced by the current time.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String selectDate = formatter.format(date);
                Date dateDate;
                try {
                    dateDate = formatter.parse(selectDate);

                } catch (ParseException e) {
                    dateDate = date;
                }
                mDate = dateDate.getTime();
                if(mDate == 0){
                    dateDate = new Date();
                    mDate = dateDate.getTime();
                }
                mDate = mDate / 1000;

                // The age text uses the unstripped date, measured against the current time.
                mBirthDay.setText("宝宝年龄为" + BabyTools.getAgeDesc(date, new Date()));
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

            @Override
            public void customLayout(View v) {

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(getResources().getColor(R.color.l_1))
                .setContentSize(24)
                .setDate(selectedDate)
                .setTextColorCenter(getResources().getColor(R.color.t_7))
                .setRangDate(startDate, selectedDate)
                .setDecorView(mFrameLayout)
                .setBackgroundId(0)
                .setOutSideCancelable(false)
                .build();

        // Each wheel movement calls returnData, which delivers the current selection to
        // onTimeSelect, so mDate and the age text follow the wheels without a confirm step.
        pvTime.setTimeUpdateListener(new WheelTime.TimeUpdateListener() {
            @Override
            public void timeUpdate() {
                pvTime.returnData();
            }
        });

        // Neither the back key nor an outside tap can dismiss the embedded picker.
        pvTime.setKeyBackCancelable(false);
    }

    private void initData() {
        presenter = UserLoginHelper.INSTANCE.createImprovePersonDataFinishPresenter(this);
        if(getIntent()!=null){
            // A missing extra passes -1 through unchanged to the presenter.
            mSex = getIntent().getIntExtra("sex",-1);
            mReleate = getIntent().getIntExtra("releate",-1);
        }
    }

    private void initView() {
        backButton = findViewById(R.id.back_button);
        mBirthDay = findViewById(R.id.brith_day);
        finishButton = findViewById(R.id.finishButton);
        mFrameLayout = findViewById(R.id.date_picker);
        finishProgress = findViewById(R.id.finishProgress);
    }



    private void initListener(){
        backButton.setOnClickListener(v -> finish());

        finishButton.setOnClickListener(v -> {
            // The progress bar appears at once, while the submission itself runs one second later
            // on the button's handler.
            if (System.currentTimeMillis() - lastClickTime >= 1000) {

                lastClickTime = System.currentTimeMillis();

                finishProgress.setVisibility(View.VISIBLE);
                finishButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No wheel callback has fired yet, so today truncated to midnight and
                        // converted to seconds is used; if parsing fails the full current time is
                        // kept.
                        if (mDate == 0) {
                            Date dateDate = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String selectDate = formatter.format(dateDate);
                            try {
                                dateDate = formatter.parse(selectDate);

                            } catch (ParseException e) {
                                // keep the current date
                            }
                            mDate = dateDate.getTime();
                            mDate = mDate / 1000;
                        }

                        // The relation code is sent both as a number and, through getRelationDesc,
                        // as its text form.
                        presenter.startModifyBabyInfo(mSex, mReleate, BabyTools.getRelationDesc(ImprovePersonalDataFinishActivity.this, String.valueOf(mReleate)), mDate);
                    }
                },1000);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserLoginHelper.INSTANCE.doDestroy();
    }

    @Override
    public void setProgressBarShow(boolean show) {
        if(show){
            finishProgress.setVisibility(View.VISIBLE);
        }else{
            finishProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void startNext() {
        // RESULT_OK makes the first screen's onActivityResult close that screen as well.
        setResult(RESULT_OK);
        ActivityUtils.goBack(this);
    }

    @Override
    public boolean isAddPlayer() {
        return false;
    }


}
