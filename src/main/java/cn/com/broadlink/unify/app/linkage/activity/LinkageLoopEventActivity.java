/*
 * Lets the user set up a recurring timer trigger by picking a repeat interval and a set of
 * weekdays on two child screens. It then writes both into an IFTEventTimer and passes that to
 * LinkageEditActivity. mFrequency (seconds) and mRepeatWeekDays are filled either from an incoming
 * "INTENT_EVENT" timer or from child results in onActivityResult. Each refresh method marks its
 * value as set and re-evaluates the confirm button, so confirming is possible only once both
 * values exist. setListener must run before initData, because the refresh methods use mConfirmBtn.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimer;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventTimerDetail;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageLoopEventActivity extends TitleActivity {

    /**
     * Boolean extra, always sent as true, when the weekday picker is opened from this screen.
     */
    public static final String INTENT_KEY_FROM_LOOP_EVENT = "intent_key_from_loop_event";

    /**
     * Request codes that let onActivityResult tell the interval result apart from the weekday
     * result.
     */
    public static final int REQUEST_CODE_FREQUENCY = 0x100;

    public static final int REQUEST_CODE_CYCLE = 0x101;

    @BLViewInject(id = R.id.siv_loop_rate, textKey = R.string.cycle_event_frequency_title, hintKey = R.string.common_general_choose_tip)
    public BLSingleItemView mItemFrequency;

    @BLViewInject(id = R.id.siv_loop_cycle, textKey = R.string.cycle_event_cycle_title, hintKey = R.string.common_general_choose_tip)
    public BLSingleItemView mItemCycle;

    public IFTEventTimer mIFTEventTimer;

    public int           mFrequency;
    public String        mRepeatWeekDays;
    public Button        mConfirmBtn;
    /**
     * Only ever set to true, by the refresh methods; the confirm button needs both mSetFre and
     * mSetWeek.
     */
    public boolean       mSetFre;
    public boolean       mSetWeek;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_loop_event);
        setTitle(R.string.common_cycle_event_title);
        setBackBlackVisible();
        // Creates mConfirmBtn; initData must come after it, since the refresh methods it triggers
        // call mConfirmBtn.setEnabled.
        setListener();
        initData();
    }

    private void initData() {
        mIFTEventTimer = (IFTEventTimer) getIntent().getSerializableExtra("INTENT_EVENT");
        if (mIFTEventTimer != null) {
            // Only mininterval is read back; saveEventTime writes the same value to both min and
            // max interval.
            mFrequency = mIFTEventTimer.eventTimeSet().getTimer_set().getTimer().getMininterval();
            mRepeatWeekDays = mIFTEventTimer.eventTimeSet().getTimer_set().getTimer().getWeekdays();
            refreshWeeksView();
            refreshFrequencyUI();
        }
    }

    /**
     * Shows the interval in whole minutes, e.g. 2700 seconds / 60 = 45 followed by the unit text;
     * a value of zero or less leaves the item and flag untouched.
     */
    private void refreshFrequencyUI() {
        if (mFrequency > 0) {
        	mSetFre = true;
            int minutes = mFrequency / 60;
            mItemFrequency.setValue(String.valueOf(minutes).concat(BLMultiResourceFactory.text(R.string.cycle_event_frequency_time)));
            mConfirmBtn.setEnabled(mSetFre && mSetWeek);
        }
    }

	/**
	 * A null or empty weekday string leaves the cycle item unset; otherwise
	 * LinkageTimeUnit.weeksString renders it with spaces between days.
	 */
	private void refreshWeeksView() {
		if(!TextUtils.isEmpty(mRepeatWeekDays)) {
			mSetWeek = true;
			mItemCycle.setValue(LinkageTimeUnit.weeksString(mRepeatWeekDays, " "));
            mConfirmBtn.setEnabled(mSetFre && mSetWeek);
		}
    }

	/**
	 * With no incoming timer, builds the full timer, event-set and detail chain first so the
	 * setters below have objects to write into. The active window covers the current day from
	 * 00:00:00 to 23:59:59, and min and max interval both equal mFrequency. The timezone comes
	 * from the device.
	 */
	private void saveEventTime() {
        if (mIFTEventTimer == null) {
            mIFTEventTimer = new IFTEventTimer();
            IFTEventTimerDetail timerDetail = new IFTEventTimerDetail();
            timerDetail.setTimer(new IFTEventTimerDetail.TimeInfo());
            IFTEventTimer.EventTimeSet eventTimeSet = new IFTEventTimer.EventTimeSet();
            eventTimeSet.setTimer_set(timerDetail);
            mIFTEventTimer.setEventTimeSet(eventTimeSet);
        }
        String date = BLDateUtils.getCurrentDate("yyyy-MM-dd");
        IFTEventTimer.EventTimeSet eventTimeSet = mIFTEventTimer.eventTimeSet();
        eventTimeSet.getTimer_set().setType(4);
        eventTimeSet.getTimer_set().getTimer().setWeekdays(mRepeatWeekDays);
        eventTimeSet.getTimer_set().getTimer().setTime(date.concat("T00:00:00"));
        eventTimeSet.getTimer_set().getTimer().setEndtime(date.concat("T23:59:59"));
        eventTimeSet.getTimer_set().getTimer().setMaxinterval(mFrequency);
        eventTimeSet.getTimer_set().getTimer().setMininterval(mFrequency);
        eventTimeSet.getTimer_set().getTimer().setTimezone(BLDateUtils.getCurrentTimeZoneInt());
        eventTimeSet.getTimer_set().getTimer().setZoneinfo(BLDateUtils.getCurrentTimeZoneID());
        mIFTEventTimer.setEventTimeSet(eventTimeSet);

        Intent intent = new Intent();
        intent.putExtra("INTENT_EVENT", mIFTEventTimer);
        intent.setClass(this, LinkageEditActivity.class);
        // Starts the edit screen with the timer instead of returning a result, then closes this
        // screen.
        startActivity(intent);
        finish();
    }

    private void setListener() {
    	mConfirmBtn = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(
    	        R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
            	saveEventTime();
            }
        });
    	// Stays disabled until both the interval and the weekdays have been chosen.
    	mConfirmBtn.setEnabled(false);
        
        mItemFrequency.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                Intent intent = new Intent();
                // Sends the current interval in seconds so the picker can mark the matching
                // option.
                intent.putExtra(LinkageLoopFrequencyActivity.INTENT_FREQUENCY_KEY, mFrequency);
                intent.setClass(LinkageLoopEventActivity.this, LinkageLoopFrequencyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FREQUENCY);
            }
        });
        mItemCycle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View v) {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_FROM_LOOP_EVENT, true);
                intent.putExtra("INTENT_WEEKS", mRepeatWeekDays);
                intent.setClass(LinkageLoopEventActivity.this, LinkageWeeksTypeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CYCLE);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored; a missing frequency extra reads as 0, which
        // refreshFrequencyUI ignores.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_FREQUENCY:
                    mFrequency = data.getIntExtra(LinkageLoopFrequencyActivity.INTENT_FREQUENCY_KEY, 0);
                    refreshFrequencyUI();
                    break;

                case REQUEST_CODE_CYCLE:
                    // A null result replaces the stored weekdays, but refreshWeeksView then leaves
                    // the view and flag unchanged.
                    mRepeatWeekDays = data.getStringExtra("INTENT_WEEKS");
                    refreshWeeksView();
                    break;

                default:
                    break;
            }
        }
    }
}
