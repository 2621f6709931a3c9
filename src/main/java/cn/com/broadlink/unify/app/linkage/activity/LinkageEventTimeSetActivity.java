/*
 * Edits the time of day and the repeat days of a timer trigger, then passes the result on to
 * LinkageEditActivity. onCreate runs initData, initPickerView, initView and setListener in that
 * order. Intent extras, or a passed IFTEventTimer, fill mTriggerTime and mTriggerWeeks; the hour
 * and minute wheels get their ranges; then the stored time and days are shown. The repeat row
 * fetches new weekdays through onActivityResult, and the confirm button writes the wheels and days
 * into the timer in saveEventTime.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageEventTimeSetActivity extends TitleActivity {

    /**
     * Request code for the weekday picker; onActivityResult matches on it to read the chosen days
     * back.
     */
    public static final int    RQ_SELECT_WEEK = 100;

    @BLViewInject(id = R.id.wheel_hour)
    public NumberPickerView    mHPicker;

    @BLViewInject(id = R.id.wheel_min)
    public NumberPickerView    mMPicker;

    @BLViewInject(id = R.id.siv_repeat, textKey = R.string.common_time_customize_repeat)
    public BLSingleItemView    mSivRepeat;

    /**
     * Null when a new trigger is being created; saveEventTime then builds one with empty nested
     * timer objects.
     */
    public IFTEventTimer       mIFTEventTimer;

    public String              mTriggerTime;
    /**
     * Weekday digits as passed in, for example "1234567" from the everyday row or "12345" from the
     * workday row of LinkageEventTimeTypeActivity; it is written unchanged into the timer on save.
     */
    public String              mTriggerWeeks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_set_time);
        setTitle(BLMultiResourceFactory.text(R.string.common_time_customize_title));
        setBackBlackVisible();

        initData();

        initPickerView();

        initView();

        setListener();
    }

    private void initData() {
        mTriggerTime = getIntent().getStringExtra("INTENT_TIME");
        mTriggerWeeks = getIntent().getStringExtra("INTENT_WEEKS");
        mIFTEventTimer = (IFTEventTimer) getIntent().getSerializableExtra("INTENT_EVENT");
        // A passed timer wins over the plain time and weeks extras, so editing an existing trigger
        // shows its stored values.
        if (mIFTEventTimer != null) {
            mTriggerTime = mIFTEventTimer.eventTimeSet().getTimer_set().getTimer().getTime();
            mTriggerWeeks = mIFTEventTimer.eventTimeSet().getTimer_set().getTimer().getWeekdays();
            // The stored time is replaced with the getDSTTime value only when the family has
            // extend info and that call returns non-null; otherwise the raw stored time is kept.
            if (BLFamilySwitchHelper.familyInfo().getExtendInfo() != null) {
                if (BLLinkageDataManger.getInstance().getDSTTime(mTriggerTime) != null) {
                    mTriggerTime = BLLinkageDataManger.getInstance().getDSTTime(mTriggerTime);
                }
            }
        }
    }

    /**
     * Ranges must be set before initView assigns the trigger time; the 8:00 set here is only a
     * default that initView replaces.
     */
    private void initPickerView() {
        mHPicker.setMaxValue(23);
        mHPicker.setMinValue(0);
        mHPicker.setValue(8);
        mHPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_hour));
        mMPicker.setMaxValue(59);
        mMPicker.setMinValue(0);
        mMPicker.setValue(0);
        mMPicker.setHintText(BLMultiResourceFactory.text(R.string.common_time_customize_minute));
    }

    private void initView() {
        // Index 0 of the split result is used as the hour and index 1 as the minute; any further
        // entries are ignored.
        int[] h_m_s = LinkageTimeUnit.timeYTDHMSSpilt(mTriggerTime);
        mHPicker.setValue(h_m_s[0]);
        mMPicker.setValue(h_m_s[1]);

        mSivRepeat.setValue(LinkageTimeUnit.weeksString(mTriggerWeeks, " "));
    }

    private void saveEventTime() {
        // Builds the nested timer, event-time-set and IFTEventTimer chain so the setters below
        // never reach a null object.
        if (mIFTEventTimer == null) {
            IFTEventTimerDetail iftEventTimerInfo = new IFTEventTimerDetail();
            iftEventTimerInfo.setTimer(new IFTEventTimerDetail.TimeInfo());

            IFTEventTimer.EventTimeSet eventTimeSet = new IFTEventTimer.EventTimeSet();
            eventTimeSet.setTimer_set(iftEventTimerInfo);

            mIFTEventTimer = new IFTEventTimer();
            mIFTEventTimer.setEventTimeSet(eventTimeSet);
        }

        // The wheel values, not the mTriggerTime that came in, decide the saved time, so the
        // user's last choice is what gets stored.
        mTriggerTime = LinkageTimeUnit.tiggerTime(mHPicker.getValue(), mMPicker.getValue());

        IFTEventTimer.EventTimeSet eventTimeSet = mIFTEventTimer.eventTimeSet();
        eventTimeSet.getTimer_set().setType(2);
        eventTimeSet.getTimer_set().getTimer().setWeekdays(mTriggerWeeks);
        eventTimeSet.getTimer_set().getTimer().setTime(mTriggerTime);
        // Every save stamps the device's current time zone offset and zone id next to the time,
        // replacing any zone the passed timer carried.
        eventTimeSet.getTimer_set().getTimer().setTimezone(BLDateUtils.getCurrentTimeZoneInt());
        eventTimeSet.getTimer_set().getTimer().setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
        mIFTEventTimer.setEventTimeSet(eventTimeSet);

        // Opens LinkageEditActivity with the filled timer instead of returning a result, then
        // closes this screen with back().
        Intent intent = new Intent();
        intent.putExtra("INTENT_EVENT", mIFTEventTimer);
        intent.setClass(this, LinkageEditActivity.class);
        startActivity(intent);
        back();
    }

    private void setListener() {
        mSivRepeat.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Sends the current weekdays so the picker can preselect them; the answer comes
                // back to onActivityResult under RQ_SELECT_WEEK.
                Intent intent = new Intent();
                intent.putExtra("INTENT_WEEKS", mTriggerWeeks);
                intent.putExtra("INTENT_ACTION", "trigger");
                intent.setClass(LinkageEventTimeSetActivity.this, LinkageWeeksTypeActivity.class);
                startActivityForResult(intent, RQ_SELECT_WEEK);
            }
        });

        addRightBtn(R.string.common_general_button_confirm, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                saveEventTime();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled weekday pick leaves mTriggerWeeks and the repeat row unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RQ_SELECT_WEEK:
                    mTriggerWeeks = data.getStringExtra("INTENT_WEEKS");
                    // Only the repeat row is updated; the pickers keep the user's current time.
                    mSivRepeat.setValue(LinkageTimeUnit.weeksString(mTriggerWeeks, " "));
                    break;
                default:
                    break;
            }
        }
    }
}
