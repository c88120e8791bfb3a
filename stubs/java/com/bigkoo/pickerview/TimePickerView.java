/*
 * Stand-in for the date wheel library's picker: inflates the given layout into the decor view and
 * adds year, month and day wheels (NumberPickers) kept within the range. Only the options that the
 * app calls exist; those that style the wheels are accepted and not applied.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Builder mBuilder;
    private final View mContentView;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private WheelTime.TimeUpdateListener mTimeUpdateListener;
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        mContentView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, builder.decorView, false);
        mYear = addWheel(builder.startDate.get(Calendar.YEAR), builder.endDate.get(Calendar.YEAR));
        // The month wheel always spans 1 to 12 here, and clamp snaps an out-of-range month back;
        // the library narrows the months shown in the range's end years.
        mMonth = addWheel(1, 12);
        mDay = addWheel(1, 31);
        setWheels(clamp(builder.date));
        if (builder.customListener != null) {
            builder.customListener.customLayout(mContentView);
        }
    }

    private NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(mBuilder.context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            date.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
            setWheels(clamp(date));
            if (mTimeUpdateListener != null) {
                mTimeUpdateListener.timeUpdate();
            }
        });
        ((ViewGroup) mContentView).addView(wheel);
        return wheel;
    }

    private Calendar clamp(Calendar date) {
        if (date.before(mBuilder.startDate)) {
            return mBuilder.startDate;
        }
        return date.after(mBuilder.endDate) ? mBuilder.endDate : date;
    }

    private void setWheels(Calendar date) {
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        mDay.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public void setTimeUpdateListener(WheelTime.TimeUpdateListener listener) {
        mTimeUpdateListener = listener;
    }

    public void setKeyBackCancelable(boolean cancelable) {
        // The picker is shown inside its decor view, not as a dialog, so there is nothing to cancel.
    }

    /** Shows the wheels in the decor view; v is handed back to onTimeSelect. */
    public void show(View v, boolean withAnim) {
        // withAnim is ignored, so the wheels appear at once; the library animates them in.
        mClickView = v;
        if (mContentView.getParent() == null) {
            mBuilder.decorView.addView(mContentView);
        }
    }

    /** Hands the date the wheels show to the listener. */
    public void returnData() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        mBuilder.timeSelectListener.onTimeSelect(date.getTime(), mClickView);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date = Calendar.getInstance();
        private Calendar startDate;
        private Calendar endDate;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * The flags are ignored, so year, month and day wheels always show; in the library they
         * choose which of six date and time wheels appear.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /**
         * Labels are dropped here; the library shows each unit text beside its wheel.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setBackgroundId(int id) {
            return this;
        }

        /**
         * Ignored here; in the library, true lets a tap outside dismiss the picker.
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
