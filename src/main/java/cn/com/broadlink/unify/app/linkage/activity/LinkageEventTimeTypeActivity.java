/*
 * Shows a menu of time-trigger kinds and opens the matching setup screen for each one. The
 * everyday, workday and customize rows open LinkageEventTimeSetActivity with a starting time and a
 * weekday string. The sunrise and sunset rows open LinkageEventSunriseSunsetSetActivity with a
 * trigger number instead. mSource is read in onCreate before initView and decides whether the
 * sunrise and sunset rows are shown. This screen starts the next one without closing itself, so it
 * stays on the back stack.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.unit.LinkageTimeUnit;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.Calendar;

public class LinkageEventTimeTypeActivity extends TitleActivity {

    @BLViewInject(id = R.id.siv_sunrise, textKey = R.string.common_automation_trigger_select_time_sunrise)
    public BLSingleItemView mSivSunrise;

    @BLViewInject(id = R.id.siv_sunset, textKey = R.string.common_automation_trigger_select_time_sunset)
    public BLSingleItemView mSivSunset;

    @BLViewInject(id = R.id.siv_everyday, textKey = R.string.common_automation_trigger_select_time_everyday)
    public BLSingleItemView mSivEverday;

    @BLViewInject(id = R.id.siv_workday, textKey = R.string.common_automation_trigger_select_time_workday)
    public BLSingleItemView mSivWorkDay;

    @BLViewInject(id = R.id.siv_customize, textKey = R.string.common_automation_trigger_select_time_customize)
    public BLSingleItemView mSivCustomize;

    /**
     * Read from the INTENT_SOURCE extra; only the value "PlanColumn" changes behaviour, and a null
     * source is treated like any other non-plan source.
     */
    public String           mSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_automation_edit_trigger_select_time);
        setContentView(R.layout.activity_event_time_type);
        setBackBlackVisible();

        mSource = getIntent().getStringExtra("INTENT_SOURCE");

        initView();

        setListener();
    }

    private void initView() {
        // 日落日出 计划暂不支持
        mSivSunrise.setVisibility(!"PlanColumn".equals(mSource));
        mSivSunset.setVisibility(!"PlanColumn".equals(mSource));
    }

    private void setListener() {
        mSivEverday.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Every day at 08:00: tiggerTime(8, 0) gives the start time and "1234567" selects
                // all seven weekday digits.
                intent.putExtra("INTENT_TIME", LinkageTimeUnit.tiggerTime(8, 0));
                intent.putExtra("INTENT_WEEKS", "1234567");
                intent.setClass(LinkageEventTimeTypeActivity.this, LinkageEventTimeSetActivity.class);
                startActivity(intent);
            }
        });

        mSivWorkDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_TIME", LinkageTimeUnit.tiggerTime(8, 0));
                // Same 08:00 start as the everyday row, but "12345" limits the repeat to five
                // weekday digits.
                intent.putExtra("INTENT_WEEKS", "12345");
                intent.setClass(LinkageEventTimeTypeActivity.this, LinkageEventTimeSetActivity.class);
                startActivity(intent);
            }
        });

        mSivCustomize.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Starts from the current local hour and minute, so 14:37 on the device clock
                // becomes tiggerTime(14, 37), repeating on all seven days.
                Calendar calendar = Calendar.getInstance();
                intent.putExtra("INTENT_TIME", LinkageTimeUnit.tiggerTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                intent.putExtra("INTENT_WEEKS", "1234567");
                intent.setClass(LinkageEventTimeTypeActivity.this, LinkageEventTimeSetActivity.class);
                startActivity(intent);
            }
        });

        mSivSunrise.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // 1 is sent from the sunrise row and 2 from the sunset row below; no time or
                // weekday extras go with either.
                intent.putExtra("INTENT_TRIGGER", 1);
                intent.setClass(LinkageEventTimeTypeActivity.this, LinkageEventSunriseSunsetSetActivity.class);
                startActivity(intent);
            }
        });

        mSivSunset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_TRIGGER", 2);
                intent.setClass(LinkageEventTimeTypeActivity.this, LinkageEventSunriseSunsetSetActivity.class);
                startActivity(intent);
            }
        });
    }
}
