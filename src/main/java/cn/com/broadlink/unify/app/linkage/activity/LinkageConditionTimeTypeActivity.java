/*
 * Offers preset time windows for an automation trigger and opens the period-setting screen
 * prefilled with the chosen one. Each click builds an Intent with INTENT_WEEKS, a string of day
 * digits, and usually INTENT_TIME, a "start-end" pair of HH:mm:ss times, then starts
 * LinkageConditionTimePeriodSetActivity; nothing is returned to this screen. Two presets depend on
 * the clock at the moment of the click and the rest are fixed. onCreate sets the layout before
 * setListener runs, because the listeners are attached through the item fields.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageConditionTimeTypeActivity extends TitleActivity {

    /**
     * Item views are bound by BLViewInject from the layout id, with their label text taken from
     * the given string key.
     */
    @BLViewInject(id = R.id.siv_customize, textKey = R.string.common_automation_trigger_select_time_customize)
    public BLSingleItemView mSivCustomize;

    @BLViewInject(id = R.id.siv_everyday_before, textKey = R.string.common_automation_trigger_both_select_time_everday_before)
    public BLSingleItemView mSivEverdayBefore;

    @BLViewInject(id = R.id.siv_everday_after, textKey = R.string.common_automation_trigger_both_select_time_everday_after)
    public BLSingleItemView mSivEverdayAfter;

    @BLViewInject(id = R.id.siv_weekend, textKey = R.string.common_automation_trigger_both_select_time_weekend)
    public BLSingleItemView mSivWeekend;

    @BLViewInject(id = R.id.siv_weekday, textKey = R.string.common_automation_trigger_both_select_time_weekday)
    public BLSingleItemView mSivWeekday;

    @BLViewInject(id = R.id.siv_saturday, textKey = R.string.common_automation_trigger_both_select_time_saturday)
    public BLSingleItemView mSivSaturday;

    @BLViewInject(id = R.id.siv_sunrise, textKey = R.string.common_automation_trigger_both_select_time_sunrise_before)
    public BLSingleItemView mSivSunrise;

    @BLViewInject(id = R.id.siv_sunset, textKey = R.string.common_automation_trigger_both_select_time_sunset_after)
    public BLSingleItemView mSivSunset;

    /**
     * Attaches one click handler per preset item, and every handler opens the same period-setting
     * activity.
     */
    private void setListener() {
        mSivEverdayBefore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // The window runs from midnight up to the current minute. getCurrentDate with
                // "HH:mm" has no seconds, so ":00" is appended to match the HH:mm:ss form; at
                // 14:30 this gives "00:00:00-14:30:00".
                intent.putExtra("INTENT_TIME", new StringBuilder()
                        .append("00:00:00")
                        .append("-")
                        .append(BLDateUtils.getCurrentDate("HH:mm"))
                        .append(":00").toString());

                // All seven day digits are passed, so the window applies on every day.
                intent.putExtra("INTENT_WEEKS", "1234567");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });

        mSivEverdayAfter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // This mirrors the previous preset, running from the current minute to the end of
                // the day: at 14:30 it gives "14:30:00-24:00:00". The end is written as 24:00:00,
                // not 23:59:59.
                intent.putExtra("INTENT_TIME", new StringBuilder()
                        .append(BLDateUtils.getCurrentDate("HH:mm"))
                        .append(":00")
                        .append("-")
                        .append("24:00:00")
                        .toString());

                intent.putExtra("INTENT_WEEKS", "1234567");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });

        mSivWeekend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_TIME", new StringBuilder()
                        .append("00:00:00")
                        .append("-")
                        .append("24:00:00")
                        .toString());

                // The whole-day window is limited to the day digits 6 and 7.
                intent.putExtra("INTENT_WEEKS", "67");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });

        mSivWeekday.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_TIME", new StringBuilder()
                        .append("00:00:00")
                        .append("-")
                        .append("24:00:00")
                        .toString());

                // Same whole-day window as the weekend preset, but on the day digits 1 to 5.
                intent.putExtra("INTENT_WEEKS", "12345");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });

        mSivSaturday.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // The start is fixed at 09:00:00, on day digit 6 only; unlike the everyday
                // presets, this one does not read the clock.
                intent.putExtra("INTENT_TIME", new StringBuilder()
                        .append("09:00:00")
                        .append("-")
                        .append("24:00:00")
                        .toString());

                intent.putExtra("INTENT_WEEKS", "6");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });

        mSivCustomize.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // No INTENT_TIME extra is put here, so only the every-day digit string is passed
                // on.
                Intent intent = new Intent();
                intent.putExtra("INTENT_WEEKS", "1234567");
                intent.setClass(LinkageConditionTimeTypeActivity.this, LinkageConditionTimePeriodSetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_automation_edit_trigger_select_time);
        setContentView(R.layout.activity_condition_time_type);
        setBackBlackVisible();
        // Called last, after the title, layout and back button are set up.
        setListener();
    }
}
