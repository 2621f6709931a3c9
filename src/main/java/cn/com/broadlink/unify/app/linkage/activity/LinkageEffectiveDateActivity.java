/*
 * Lets the user choose the first and last day an automation condition is valid, then returns them
 * to the caller. initData pre-fills both rows from an IFTConditionTimeInfo in the
 * "INTENT_CONDITION" extra, whose validtime list holds two values in seconds. Each row opens a
 * SelectEffectiveDateDialog seeded from the row's current value, or from now when the row is
 * empty. Picking an end date updates mErrorDate, which the confirm button checks before
 * saveEffectTime converts both days to seconds, stores them in the condition and finishes with
 * RESULT_OK.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.fragment.SelectEffectiveDateDialog;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

public class LinkageEffectiveDateActivity extends TitleActivity {

    /**
     * Result extra holding the display text: the begin value, a hyphen, then the end value, both
     * in DATE_FORMAT.
     */
    public static final String                    INTENT_KEY_EFFECT_DATE_STRING = "INTENT_KEY_EFFECT_DATE_STRING";
    /**
     * Used both to show and to parse row values; it has no time-of-day part, so parsing yields the
     * start of the chosen day.
     */
    public static final String                    DATE_FORMAT                   = "yyyy/MM/dd";
    @BLViewInject(id = R.id.siv_begin_date, textKey = R.string.common_time_date_start)
    public BLSingleItemView                       mItemBegin;
    @BLViewInject(id = R.id.siv_end_date, textKey = R.string.common_time_date_finish)
    public BLSingleItemView                       mItemEnd;
    public Button                                 mConfirmBtn;
    public ColorStateList                         mColorList;
    public IFTConditionTimeInfo                   mConditionInfo;
    /**
     * Set only by the end-date picker: true when the last millisecond of the chosen end day is not
     * after the current time. While true, confirm shows a toast instead of saving.
     */
    public boolean                                mErrorDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_effective_date);

        setTitle(R.string.common_time_date_effective);
        setBackBlackVisible();

        setListener();
        initData();
    }

    /**
     * Millisecond seed for the begin-date dialog: the parsed row value, or the current time when
     * the row is empty.
     */
    private long getBeginDate() {
        long time = System.currentTimeMillis();
        String beginDateText = mItemBegin.getValue();
        if (!TextUtils.isEmpty(beginDateText)) {
            time = BLDateUtils.dateToMillis(DATE_FORMAT, beginDateText);
        }
        return time;
    }

    /**
     * Confirm is clickable only when both rows have text; called after every pre-fill or begin
     * pick.
     */
    private void enableConfirm() {
        mConfirmBtn.setEnabled(!TextUtils.isEmpty(mItemBegin.getValue()) && !TextUtils.isEmpty(mItemEnd.getValue()));
    }

    /**
     * Adds 86,400,000 − 1 ms to the start of the chosen day, so the result is that day's last
     * millisecond. The same value is compared with now in the end-date callback.
     */
    private long getEndDate() {
        long time = System.currentTimeMillis();
        String endDateText = mItemEnd.getValue();
        if (!TextUtils.isEmpty(endDateText)) {
            time = BLDateUtils.dateToMillis(DATE_FORMAT, endDateText) + 1000 * 3600 * 24 - 1;
        }
        return time;
    }

    private void initData() {
        // Null when the caller passes no condition; saveEffectTime then creates a new one.
        mConditionInfo = getIntent().getParcelableExtra("INTENT_CONDITION");
        if (mConditionInfo != null) {
            List<Long> validtime = mConditionInfo.getValidtime();
            // Pre-fill happens only when validtime has exactly two entries, begin then end.
            if (validtime != null && validtime.size() == 2) {
                Long beginLong = validtime.get(0);
                Long endLong = validtime.get(1);
                // Stored values are seconds, so they are multiplied by 1000 before formatting as
                // milliseconds.
                String beginTimeString = BLDateUtils.getStringByFormat(1000 * beginLong, DATE_FORMAT);
                String endTimeString = BLDateUtils.getStringByFormat(1000 * endLong, DATE_FORMAT);
                mItemBegin.setValue(beginTimeString);
                mItemEnd.setValue(endTimeString);
                enableConfirm();
            }
        }
    }

    private void saveEffectTime() {

        String beginTimeString = mItemBegin.getValue();
        String endTimeString = mItemEnd.getValue();
        // Both rows are non-empty here, because confirm is enabled only after enableConfirm sees
        // text in both.
        long beginTime = BLDateUtils.dateToMillis(DATE_FORMAT, beginTimeString) / 1000;
        // Start of the end day in seconds plus 86,399, i.e. its last second. If both rows hold the
        // same day, endTime − beginTime = 86,399, so the check below passes.
        long endTime = BLDateUtils.dateToMillis(DATE_FORMAT, endTimeString) / 1000 + 24 * 60 * 60 - 1;
        if (beginTime > endTime) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.toast_choose_correct_date));
        } else {
            // A new condition takes the device's current time zone ID and offset.
            if (mConditionInfo == null) {
                mConditionInfo = new IFTConditionTimeInfo();
                mConditionInfo.setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
                mConditionInfo.setTimezone(BLDateUtils.getCurrentTimeZoneInt());
            }
            // Replaces any earlier validtime with [begin, end] in seconds.
            List<Long> validtimes = new ArrayList<Long>(2);
            validtimes.add(beginTime);
            validtimes.add(endTime);
            mConditionInfo.setValidtime(validtimes);
            Intent intent = new Intent();
            intent.putExtra("INTENT_CONDITION", mConditionInfo);
            String showEffectDateText = beginTimeString.concat("-").concat(endTimeString);
            intent.putExtra(INTENT_KEY_EFFECT_DATE_STRING, showEffectDateText);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void setListener() {
        // Kept so the end-date callback can restore the normal text colour after an error state.
        mColorList = getResources().getColorStateList(R.color.selector_btn_theme_blue);
        mConfirmBtn = addRightBtn(R.string.common_general_button_confirm, mColorList, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mErrorDate) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.toast_choose_correct_date));
                } else {
                    saveEffectTime();
                }
            }
        });
        // Starts disabled until both dates are set, by initData or by the pickers.
        mConfirmBtn.setEnabled(false);
        mItemBegin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                SelectEffectiveDateDialog dialog = SelectEffectiveDateDialog.getInstance(getBeginDate());
                dialog.setOnSelectListener((date) -> {
                    mItemBegin.setValue(date);
                    enableConfirm();
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        });
        mItemEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                SelectEffectiveDateDialog dialog = SelectEffectiveDateDialog.getInstance(getEndDate());
                dialog.setOnSelectListener((date) -> {
                    mItemEnd.setValue(date);
                    // Reads the value just set, so the comparison uses the last millisecond of the
                    // chosen day. Choosing today gives a positive difference until midnight, so
                    // today counts as valid.
                    long nowTime = getEndDate();
                    long different = nowTime - System.currentTimeMillis();
                    if (different > 0) {
                        mErrorDate = false;
                        mConfirmBtn.setTextColor(mColorList);
                        enableConfirm();
                    } else {
                        mErrorDate = true;
                        mConfirmBtn.setTextColor(getResources().getColor(R.color.text_primary));
                        // Enabled even when both rows are not filled, and given a plain colour, so
                        // a tap reaches the toast branch instead of being ignored.
                        mConfirmBtn.setEnabled(true);
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        });
    }
}
