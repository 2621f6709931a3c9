/*
 * Menu of trigger kinds for an automation; each row starts the activity that configures that kind
 * of trigger. The "INTENT_SOURCE" extra, read once in onCreate, sets which rows appear. When it
 * equals "PlanColumn", the weather, weather-duration, device and device-duration rows and their
 * dividers are hidden, which leaves the time and loop-event rows. The source is passed on only to
 * the time-type screen. Every row starts its screen without finishing this one, so going back
 * returns here.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.constants.ConstantsLinkage;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageEventSelectActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_edit_trigger_select_headline)
    public TextView     mTVTitle;

    /**
     * Time trigger row; always visible and opens LinkageEventTimeTypeActivity.
     */
    @BLViewInject(id = R.id.ll_time)
    public LinearLayout mLLTime;
    @BLViewInject(id = R.id.tv_time, textKey = R.string.common_automation_edit_trigger_select_time)
    public TextView     mTVTime;
    @BLViewInject(id = R.id.tv_time_desc, textKey = R.string.common_automation_edit_trigger_select_time_explanation)
    public TextView     mTVTimeDesc;

    /**
     * Weather trigger row; hidden when the source is "PlanColumn".
     */
    @BLViewInject(id = R.id.ll_weather)
    public LinearLayout mLLWeather;
    @BLViewInject(id = R.id.tv_weather, textKey = R.string.common_automation_edit_trigger_select_weather)
    public TextView     mTVWeather;
    @BLViewInject(id = R.id.tv_weather_desc, textKey = R.string.common_automation_edit_trigger_select_weather_explanation)
    public TextView     mTVWeatherDesc;
    @BLViewInject(id = R.id.view_divider_weather)
    public View         mViewDividerWeather;

    /**
     * Weather-duration row; opens the same weather screen as mLLWeather with the keep-time flag
     * added.
     */
    @BLViewInject(id = R.id.ll_weather_continue)
    public LinearLayout mLLWeatherContinue;
    @BLViewInject(id = R.id.tv_weather_continue, textKey = R.string.common_automation_edit_trigger_select_weather_continuance)
    public TextView     mTVWeatherContinue;
    @BLViewInject(id = R.id.tv_weather_continue_desc, textKey = R.string.common_automation_edit_trigger_select_weather_continuance_explanation)
    public TextView     mTVWeatherContinueDesc;
    @BLViewInject(id = R.id.view_divider_weather_continue)
    public View         mViewDividerWeatherContinue;

    /**
     * Device trigger row; hidden when the source is "PlanColumn".
     */
    @BLViewInject(id = R.id.ll_device)
    public LinearLayout mLLDevice;
    @BLViewInject(id = R.id.tv_device, textKey = R.string.common_automation_edit_trigger_select_device)
    public TextView     mTVDevice;
    @BLViewInject(id = R.id.tv_device_desc, textKey = R.string.common_automation_edit_trigger_select_device_explanation)
    public TextView     mTVDeviceDesc;
    @BLViewInject(id = R.id.view_divider_device)
    public View         mViewDividerDevice;

    /**
     * Device-duration row; opens the same device list as mLLDevice with the keep-time flag added.
     */
    @BLViewInject(id = R.id.ll_device_continue)
    public LinearLayout mLLDeviceContinue;
    @BLViewInject(id = R.id.tv_device_continue, textKey = R.string.common_automation_edit_trigger_select_device__continuance)
    public TextView     mTVDeviceContinue;
    @BLViewInject(id = R.id.tv_device_continue_desc, textKey = R.string.common_automation_edit_trigger_select_device__continuance_explanation)
    public TextView     mTVDeviceContinueDesc;
    @BLViewInject(id = R.id.view_divider_device_continue)
    public View         mViewDividerDeviceContinue;

    /**
     * Loop-event row; always visible and opens LinkageLoopEventActivity with no extras.
     */
    @BLViewInject(id = R.id.ll_loop_event)
    public LinearLayout mGroupLoopEvent;
    @BLViewInject(id = R.id.tv_loop_event, textKey = R.string.common_automation_edit_trigger_cycle_event)
    public TextView     mTVLoopEvent;
    @BLViewInject(id = R.id.tv_loop_event_desc, textKey = R.string.common_automation_edit_trigger_cycle_explanation)
    public TextView     mTVLoopEventDesc;

    /**
     * Caller-supplied "INTENT_SOURCE" value; may be null when the extra is absent.
     */
    public String mSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_event_select);
        setBackBlackVisible();
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        mSource = getIntent().getStringExtra("INTENT_SOURCE");

        initView();
        setListener();
    }

    private void initView() {
        // Each of the eight views runs the same test. Calling equals on the literal also handles a
        // null mSource, which leaves every row VISIBLE.
        mLLWeather.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mLLWeatherContinue.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mLLDevice.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mLLDeviceContinue.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mViewDividerWeather.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mViewDividerWeatherContinue.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mViewDividerDevice.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
        mViewDividerDeviceContinue.setVisibility("PlanColumn".equals(mSource) ? View.GONE : View.VISIBLE);
    }

    private void setListener() {
        mLLTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // Forwards the source so the time-type screen receives the same value this menu
                // used.
                intent.putExtra("INTENT_SOURCE", mSource);
                intent.setClass(LinkageEventSelectActivity.this, LinkageEventTimeTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLWeather.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // The "trigger" action value is passed to the weather-type screen, so it is opened
                // for choosing a trigger.
                intent.putExtra("INTENT_ACTION", "trigger");
                intent.setClass(LinkageEventSelectActivity.this, LinkageWeatherTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLWeatherContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_ACTION", "trigger");
                // This extra is the only difference from the plain weather row.
                intent.putExtra("INTENT_SELECT_KEEPTIME", true);
                intent.setClass(LinkageEventSelectActivity.this, LinkageWeatherTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageEventSelectActivity.this, LinkageSelectDeviceActivity.class);
                // ConstantsLinkage.Type.EVENT is passed to the shared device picker, so it is
                // opened for choosing a trigger device.
                intent.putExtra("INTENT_TYPE", ConstantsLinkage.Type.EVENT);
                startActivity(intent);
            }
        });

        mLLDeviceContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageEventSelectActivity.this, LinkageSelectDeviceActivity.class);
                intent.putExtra("INTENT_TYPE", ConstantsLinkage.Type.EVENT);
                // This extra is the only difference from the plain device row.
                intent.putExtra("INTENT_SELECT_KEEPTIME", true);
                startActivity(intent);
            }
        });

        mGroupLoopEvent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(LinkageEventSelectActivity.this, LinkageLoopEventActivity.class);
                startActivity(intent);
            }
        });
    }
}
