/*
 * Edits a time-period condition: either all day or a start-end period, plus repeat weekdays and an
 * effective date range. The period is kept as one string, "HH:mm:ss-HH:mm:ss", in
 * mSpecifiedPeriod. startTime and endTime re-parse it on every refresh, and while only one side
 * has been picked it can be half-empty ("HH:mm:ss-" or "-HH:mm:ss"). Weekdays and effective dates
 * come back from child activities through onActivityResult. Confirming fills an
 * IFTConditionTimeInfo with the device time zone, weekdays and period, then opens
 * LinkageEditActivity with it.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTConditionTimeInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.ui.widget.BLTimeSelectAlert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LinkageConditionTimePeriodSetActivity extends TitleActivity {

    /**
     * Request codes matched in onActivityResult to tell the weekday result from the effective-date
     * result.
     */
    public static final int    RQ_SELECT_WEEK            = 100;

    public static final int    RQ_SELECT_EFFECTIVE       = 101;

    /**
     * The all-day row shows as selected only when the period equals this string exactly.
     */
    public static final String DEFAULT_ALL_DAY           = "00:00:00-24:00:00";

    /**
     * Applied when the specified-period row is tapped, giving an initial start of 09:00 and end of
     * 24:00.
     */
    public static final String DEFAULT_SPECIFIED_PERIOD  = "09:00:00-24:00:00";

    /**
     * saveConditionTimer rewrites this reversed form to DEFAULT_ALL_DAY before storing it.
     */
    public static final String DEFAULT_ALL_DAY_TURN = "24:00:00-00:00:00";


    @BLViewInject(
        id = R.id.siv_allday,
        textKey = R.string.common_automation_trigger_both_select_time_effective_allday)
    public BLSingleItemView          mSivAllDay;

    @BLViewInject(
        id = R.id.siv_specified_period,
        textKey = R.string.common_automation_trigger_both_select_time_effective_specify)
    public BLSingleItemView          mSivSpecifiedPeriod;

    @BLViewInject(id = R.id.ll_period_body)
    public LinearLayout              mLLPeriodBody;

    @BLViewInject(id = R.id.siv_start_time)
    public LinearLayout              mSivStartTime;

    @BLViewInject(id = R.id.tv_start_time, textKey = R.string.common_time_specify_start)
    public TextView                  mTvStartTime;

    @BLViewInject(id = R.id.value_start_time)
    public TextView                  mValueStartTime;

    @BLViewInject(id = R.id.siv_end_time)
    public LinearLayout              mSivEndTime;

    @BLViewInject(id = R.id.tv_end_time, textKey = R.string.common_time_specify_end)
    public TextView                  mTvEndTime;

    @BLViewInject(id = R.id.value_end_time)
    public TextView                  mValueEndTime;

    @BLViewInject(id = R.id.siv_repeat, textKey = R.string.common_time_customize_repeat)
    public BLSingleItemView          mSivRepeat;

    @BLViewInject(id = R.id.siv_effective_date, textKey = R.string.common_time_date_effective)
    public BLSingleItemView mSivEffectiveDate;

    /**
     * May be null when no time extra or condition is passed; then neither side parses and confirm
     * stays disabled.
     */
    public String                      mSpecifiedPeriod;
    public String                      mTriggerWeeks;
    public Button                      mSaveBtn;
    /**
     * Null unless passed in or returned by the effective-date screen; saveConditionTimer creates
     * one if still null.
     */
    public IFTConditionTimeInfo        mConditionTimeInfo;

    private void initData() {
        mSpecifiedPeriod = getIntent().getStringExtra("INTENT_TIME");
        mTriggerWeeks = getIntent().getStringExtra("INTENT_WEEKS");
        mConditionTimeInfo =
            getIntent().getParcelableExtra("INTENT_CONDITION");
        // A passed condition overrides the separate time and weekday extras read just above.
        if (null != mConditionTimeInfo) {
            // Only the first entry of the valid period list is edited.
            mSpecifiedPeriod = mConditionTimeInfo.getValidperiod().get(0);
            mTriggerWeeks = mConditionTimeInfo.getWeekdays();
            // The DST-adjusted period is used only when the family has extend info and the manager
            // returns a non-null conversion; otherwise the stored period stays.
            if(BLFamilySwitchHelper.familyInfo().getExtendInfo() != null){
                if(BLLinkageDataManger.getInstance().getDSTTime(mSpecifiedPeriod) != null){
                    mSpecifiedPeriod = BLLinkageDataManger.getInstance().getDSTTime(mSpecifiedPeriod);
                }
            }
            List<Long> validtime = mConditionTimeInfo.getValidtime();
            // Exactly two entries (begin and end, in seconds) are needed. Each is multiplied by
            // 1000 to get milliseconds and shown as "yyyy/MM/dd-yyyy/MM/dd".
            if(validtime != null && validtime.size() == 2){
                Long begin = validtime.get(0);
                Long end = validtime.get(1);
                String beginDateTime = BLDateUtils.getStringByFormat(begin*1000, "yyyy/MM/dd");
                String endDateTime   = BLDateUtils.getStringByFormat(end*1000, "yyyy/MM/dd");
                refreshEffectView(beginDateTime.concat("-").concat(endDateTime));
            }
        }
    }

    private void initView() {
        refreshWeeksView();
        refreshSpecifiedPeiodView();
    }

    private void refreshEffectView(String value){
        mSivEffectiveDate.setValue(value);
    }

    private void refreshSpecifiedPeiodView() {
        // Anything other than the exact all-day string, including null, selects the
        // specified-period row and shows the start/end body.
        if (DEFAULT_ALL_DAY.equals(mSpecifiedPeriod)) {
            mSivAllDay.setRightImg(R.mipmap.icon_select_pre);
            mSivSpecifiedPeriod.setRightImg(R.mipmap.icon_select_nor);
            mLLPeriodBody.setVisibility(View.GONE);
        } else {
            mSivAllDay.setRightImg(R.mipmap.icon_select_nor);
            mSivSpecifiedPeriod.setRightImg(R.mipmap.icon_select_pre);
            mLLPeriodBody.setVisibility(View.VISIBLE);
        }
        int[] start = startTime();
        int[] end = endTime();
        // A side that does not parse leaves its text view showing the previous value.
        if (null != start) {
            mValueStartTime.setText(String.format("%02d:%02d", start[0], start[1]));
        }
        if (null != end) {
            mValueEndTime.setText(String.format("%02d:%02d", end[0], end[1]));
        }
        // Confirm is enabled only when both sides parse; for example, "09:00:00-" has no end, so
        // it stays disabled.
        mSaveBtn.setEnabled((null != start && null != end));
    }

    private void refreshWeeksView() {
        mSivRepeat.setValue(LinkageTimeUnit.weeksString(mTriggerWeeks, " "));
    }

    private void saveConditionTimer() {
        ArrayList<String> list = new ArrayList<>();
        String[] time = mSpecifiedPeriod.split("-");
        // Equal start and end strings are rejected with a toast, and the screen stays open.
        if (time[0].equals(time[1])) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_time_specify_start_end_toast));
            return;
        }
        if(mSpecifiedPeriod.equals(DEFAULT_ALL_DAY_TURN)){
            mSpecifiedPeriod = DEFAULT_ALL_DAY;
        }
        if (mConditionTimeInfo == null) {
            mConditionTimeInfo = new IFTConditionTimeInfo();
        }
        list.add(mSpecifiedPeriod);
        // Time zone ID and offset are read from the device at save time, not kept from the
        // incoming condition.
        mConditionTimeInfo.setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
        mConditionTimeInfo.setTimezone(BLDateUtils.getCurrentTimeZoneInt());
        mConditionTimeInfo.setWeekdays(mTriggerWeeks);
        mConditionTimeInfo.setValidperiod(list);
        Intent intent = new Intent();
        // The result is not returned with setResult: a new LinkageEditActivity is started with the
        // condition, and this screen then closes through back().
        intent.putExtra("INTENT_CONDITION", mConditionTimeInfo);
        intent.setClass(this, LinkageEditActivity.class);
        startActivity(intent);
        back();
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void setListener() {

        mSivAllDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Selecting all day replaces any start and end the user picked.
                mSpecifiedPeriod = DEFAULT_ALL_DAY;
                refreshSpecifiedPeiodView();

            }
        });

        mSivSpecifiedPeriod.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mSpecifiedPeriod = DEFAULT_SPECIFIED_PERIOD;
                refreshSpecifiedPeiodView();
            }
        });

        mSivStartTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showStartTimeAlert();
            }
        });

        mSivEndTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showEndTimeAlert();
            }
        });

        mSivRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // The current weekdays go to the picker; the new value arrives under
                // RQ_SELECT_WEEK.
                intent.putExtra("INTENT_ACTION", "condition");
                intent.putExtra("INTENT_WEEKS", mTriggerWeeks);
                intent.setClass(LinkageConditionTimePeriodSetActivity.this, LinkageWeeksTypeActivity.class);
                startActivityForResult(intent, RQ_SELECT_WEEK);
            }
        });

        mSivEffectiveDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // The current condition, possibly null, is sent; the returned object replaces
                // mConditionTimeInfo as a whole.
                intent.putExtra("INTENT_CONDITION", mConditionTimeInfo);
                intent.setClass(LinkageConditionTimePeriodSetActivity.this, LinkageEffectiveDateActivity.class);
                startActivityForResult(intent, RQ_SELECT_EFFECTIVE);
            }
        });

        // mSaveBtn is assigned here, and refreshSpecifiedPeiodView calls setEnabled on it, so
        // setListener must run before initView.
        mSaveBtn = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveConditionTimer();
            }
        });
    }

    private void showStartTimeAlert() {
        int[] time = startTime();
        if (time == null) {
            // With no start yet, the picker opens at 00:00.
            time = new int[] { 0, 0 };
        }
        BLTimeSelectAlert.show(this, time[0], time[1], new BLTimeSelectAlert.OnTimeSelectListener() {
            @Override
            public void onSelected(int hour, int minute, int second) {
                int[] end = endTime();
                if (end == null) {
                    mSpecifiedPeriod = String.format("%02d:%02d:%02d-", hour, minute, 0);
                } else {
                    // The start second is fixed at 0, and the end second is always rewritten to
                    // 59. For example, "09:00:00-24:00:00" with a new start of 10:15 becomes
                    // "10:15:00-24:00:59".
                    mSpecifiedPeriod = String.format("%02d:%02d:%02d-%02d:%02d:%02d", hour, minute, 0, end[0], end[1], 59);
                }
                refreshSpecifiedPeiodView();
            }
        });
    }

    private void showEndTimeAlert() {
        int[] time = endTime();
        if (time == null) {
            // With no end yet, the picker opens at 24:00.
            time = new int[] { 24, 0 };
        }
        BLTimeSelectAlert.show(this, time[0], time[1], new BLTimeSelectAlert.OnTimeSelectListener() {
            @Override
            public void onSelected(int hour, int minute, int second) {
                int[] start = startTime();
                if (start == null) {
                    // This leaves the start empty; startTime treats the empty first part as
                    // missing and returns null.
                    mSpecifiedPeriod = String.format("-%02d:%02d:%02d", hour, minute, 59);
                } else {
                    mSpecifiedPeriod = String.format("%02d:%02d:%02d-%02d:%02d:%02d", start[0], start[1], 0, hour, minute, 59);
                }
                refreshSpecifiedPeiodView();
            }
        });
    }

    private int[] startTime() {
        if (null != mSpecifiedPeriod) {
            String[] time = mSpecifiedPeriod.split("-");
            if (!TextUtils.isEmpty(time[0])) {
                // Splitting "-HH:mm:ss" on "-" gives an empty first element, which is why it is
                // checked with isEmpty.
                return LinkageTimeUnit.timeSpilt(time[0]);
            }
        }
        return null;
    }

    private int[] endTime() {
        if (null != mSpecifiedPeriod) {
            String[] time = mSpecifiedPeriod.split("-");
            // The length check is needed because String.split drops trailing empty strings, so
            // "09:00:00-" splits into one element.
            if (time.length > 1 && !TextUtils.isEmpty(time[1])) {
                return LinkageTimeUnit.timeSpilt(time[1]);
            }
        }
        return null;
    }

    /**
     * Shifts both ends of a period back by the DST offset in effect today at that time of day,
     * using Calendar.getInstance's current date and default time zone; the exact all-day string is
     * returned unchanged.
     */
    private String getUTCPeriod(String period){
        if (period.equals(DEFAULT_ALL_DAY)) {
            return period;
        }
        String[] time = period.split("-");
        // Indices 0 to 2 (hour, minute, second) are read from each parsed side.
        int[] startTime = LinkageTimeUnit.timeSpilt(time[0]);
        int[] endTime = LinkageTimeUnit.timeSpilt(time[1]);

        Calendar startCalendar =  Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, startTime[0]);
        startCalendar.set(Calendar.MINUTE, startTime[1]);
        startCalendar.set(Calendar.SECOND, startTime[2]);
        // DST_OFFSET is in milliseconds and is 0 outside daylight saving time, so the time is then
        // unchanged. With a one-hour offset, 09:00:00 becomes 08:00:00.
        int currentSubValue = startCalendar.get(Calendar.DST_OFFSET);
        long currentTimeInMills = startCalendar.getTimeInMillis();
        startCalendar.setTimeInMillis(currentTimeInMills - currentSubValue);

        Calendar endCalendar =  Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY, endTime[0]);
        endCalendar.set(Calendar.MINUTE, endTime[1]);
        endCalendar.set(Calendar.SECOND, endTime[2]);
        int endSubValue = endCalendar.get(Calendar.DST_OFFSET);
        long endtTmeInMills = endCalendar.getTimeInMillis();
        endCalendar.setTimeInMillis(endtTmeInMills - endSubValue);

        // An end that lands on midnight after the shift is written as 24 rather than 00. For
        // example, with a one-hour offset, end 01:00:00 gives 1 - 1 = 0, so it is output as
        // "24:00:00".
        boolean isAllDay = (endTime[0] - (endSubValue / 3600000) == 0 || endTime[0] - (endSubValue / 3600000) == 24) && endTime[1] == 0 && endTime[2] == 0;
        return String.format("%02d:%02d:%02d-%02d:%02d:%02d", startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), startCalendar.get(Calendar.SECOND),
                !isAllDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 24, endCalendar.get(Calendar.MINUTE), endCalendar.get(Calendar.SECOND));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results with no data, leave the state untouched.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == RQ_SELECT_WEEK) {
                mTriggerWeeks = data.getStringExtra("INTENT_WEEKS");
                refreshWeeksView();
            }
            if(requestCode == RQ_SELECT_EFFECTIVE){
                mConditionTimeInfo = data.getParcelableExtra("INTENT_CONDITION");
                // The date label comes from the returned string extra, not from the returned
                // condition's validtime.
                refreshEffectView(data.getStringExtra("INTENT_KEY_EFFECT_DATE_STRING"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_time_period_set);
        setTitle(R.string.common_automation_trigger_both_select_time_effective);
        setBackBlackVisible();
        // initData runs first so that the effective date label and the fields are set before the
        // listeners and views use them.
        initData();
        setListener();
        initView();
    }
}
