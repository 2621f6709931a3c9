/*
 * Shows a bottom sheet with year and month wheels and optional cancel and confirm buttons, and
 * reports the chosen year and a 1-based month. Builder gathers the button texts, the year strings,
 * the starting selection and the listener. initView, run once the layout is inflated, applies
 * them, fills the wheels and wires the buttons. The wheels are filled only when a year array is
 * given; the year wheel holds an index into that array, which is parsed back to a number on
 * confirm.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.uiwidget.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Title: 日期选择弹框
 * Description:
 */
public class BLDateSelectAlert extends BaseBottomSheetDialogFragment {
    public NumberPickerView mNPVYear;
    public NumberPickerView mNPVMonth;
    public Button   mTvCancel;
    public Button   mTvOk;

    public Builder mBuilder;

    /**
     * Leaves mBuilder null, so the buttons keep their layout text, the wheels stay unfilled and
     * confirm only dismisses.
     */
    public BLDateSelectAlert() {
    }

    public BLDateSelectAlert(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        // 3: 展开状态
        behavior.setState(3);
        behavior.setDraggable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog bottomSheetDialog) {
        // Adds nothing to the base hook and, unlike the other sheets here, does not turn off
        // cancelling on outside taps.
        super.configDialog(bottomSheetDialog);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_date_select_alert;
    }

    @Override
    public void initView(View view) {
        mNPVYear = (NumberPickerView) view.findViewById(R.id.wheel_year);
        mNPVMonth = (NumberPickerView) view.findViewById(R.id.wheel_month);
        mTvCancel = view.findViewById(R.id.btn_cancel);
        mTvOk = view.findViewById(R.id.btn_ok);

        if (mBuilder != null) {
            mTvCancel.setText(mBuilder.cancel);
            mTvOk.setText(mBuilder.ok);
            // Null or empty text hides a button; its click listener is still set below but cannot
            // be reached while hidden.
            mTvCancel.setVisibility(TextUtils.isEmpty(mBuilder.cancel) ? View.GONE : View.VISIBLE);
            mTvOk.setVisibility(TextUtils.isEmpty(mBuilder.ok) ? View.GONE : View.VISIBLE);
        }

        mTvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mTvOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 月份选择值为 0-11
                if (mBuilder != null && mBuilder.mOnDateSelectListener != null) {
                    // For example, with year {"2020","2021","2022"} and year index 2 this reports
                    // 2022, and month wheel value 4 reports 5.
                    mBuilder.mOnDateSelectListener.onSelected(Integer.parseInt(mBuilder.year[mNPVYear.getValue()]), mNPVMonth.getValue() + 1);
                }
                dismissAllowingStateLoss();
            }
        });

        // 设置年份和月份滚轮
        if (mBuilder != null && mBuilder.year != null) {
            BLLogUtils.i("onValueChange setMaxValue");
            // Wheel values 0 to length-1 map one-to-one onto the display strings.
            mNPVYear.setMaxValue(mBuilder.year.length - 1);
            mNPVYear.setMinValue(0);
            mNPVYear.setDisplayedValues(mBuilder.year);

            // Turns the wanted year into an index by its offset from the first entry: selectYear
            // 2021 with year[0] "2020" gives 1. This hits the right entry only when the entries
            // are consecutive ascending years, and years before the first entry clamp to 0.
            int year = mBuilder.selectYear - Integer.parseInt(mBuilder.year[0]);
            mNPVYear.setValue(Math.max(year, 0));

            mNPVMonth.setMinValue(0);
            mNPVMonth.setMaxValue(11);
            // Without wrapping, scrolling stops at 1 and 12 instead of running from 12 back to 1.
            mNPVMonth.setWrapSelectorWheel(false);
            mNPVMonth.setDisplayedValues(initMonthValue(12));
            // selectMonth is 1-based, so 5 selects value 4, which is labelled "5".
            mNPVMonth.setValue(mBuilder.selectMonth - 1);
        }
    }

    /**
     * Builds the labels "1" to size, so wheel value i shows i+1.
     */
    private String[] initMonthValue(int size) {
        String[] value = new String[size];
        for (int i = 0; i < size; i++) {
            value[i] = String.valueOf(i + 1);
        }
        return value;
    }

    public static class Builder {
        public String cancel;
        public String ok;
        public String[] year;
        public int selectYear;
        public int selectMonth;
        public OnDateSelectListener mOnDateSelectListener;

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOkText(String ok) {
            this.ok = ok;
            return this;
        }

        public Builder setYears(String[] year) {
            this.year = year;
            return this;
        }

        /**
         * The month is 1-based here, while the month wheel stores it 0-based.
         */
        public Builder setSelectDate(int selectYear, int selectMonth) {
            this.selectYear = selectYear;
            this.selectMonth = selectMonth;
            return this;
        }

        public Builder setOnDateSelectListener(OnDateSelectListener listener) {
            this.mOnDateSelectListener = listener;
            return this;
        }

        public BLDateSelectAlert create() {
            return new BLDateSelectAlert(this);
        }
    }

    /**
     * Receives the parsed year string and a month from 1 to 12.
     */
    public interface OnDateSelectListener {
        public void onSelected(int year, int month);
    }

}
