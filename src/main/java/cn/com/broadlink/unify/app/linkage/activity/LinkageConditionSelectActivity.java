/*
 * Presents five kinds of automation condition: time, weather, lasting weather, device and lasting
 * device. Each row opens the screen that configures that kind. Each lasting variant opens the same
 * screen as its plain counterpart and adds "INTENT_SELECT_KEEPTIME" set to true. Every row uses
 * startActivity, so this screen receives no result back.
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

public class LinkageConditionSelectActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_automation_edit_trigger_both_select_headline)
    public TextView     mTVTitle;

    @BLViewInject(id = R.id.tv_time, textKey = R.string.common_automation_edit_trigger_both_select_time)
    public TextView mTVTime;
    @BLViewInject(id = R.id.tv_time_desc, textKey = R.string.common_automation_edit_trigger_both_select_time_explanation)
    public TextView mTVTimeDesc;
    @BLViewInject(id = R.id.ll_time)
    public LinearLayout mLLTime;

    @BLViewInject(id = R.id.tv_weather, textKey = R.string.common_automation_edit_trigger_both_select_weather)
    public TextView mTVWeather;
    @BLViewInject(id = R.id.tv_weather_desc, textKey = R.string.common_automation_edit_trigger_both_select_weather_explanation)
    public TextView mTVWeatherDesc;
    @BLViewInject(id = R.id.ll_weather)
    public LinearLayout mLLWeather;

    @BLViewInject(id = R.id.tv_weather_continue, textKey = R.string.common_automation_edit_trigger_both_select_weather_continuance)
    public TextView mTVWeatherContinue;
    @BLViewInject(id = R.id.tv_weather_continue_desc, textKey = R.string.common_automation_edit_trigger_both_select_weather_continuance_explanation)
    public TextView mTVWeatherContinueDesc;
    @BLViewInject(id = R.id.ll_weather_continue)
    public LinearLayout mLLWeatherContinue;

    @BLViewInject(id = R.id.tv_device, textKey = R.string.common_automation_edit_trigger_both_select_device)
    public TextView mTVDevice;
    @BLViewInject(id = R.id.tv_device_desc, textKey = R.string.common_automation_edit_trigger_both_select_device_explanation)
    public TextView mTVDeviceDesc;
    @BLViewInject(id = R.id.ll_device)
    public LinearLayout mLLDevice;

    @BLViewInject(id = R.id.tv_device_continue, textKey = R.string.common_automation_edit_trigger_both_select_device__continuance)
    public TextView mTVDeviceContinue;
    @BLViewInject(id = R.id.tv_device_continue_desc, textKey = R.string.common_automation_edit_trigger_both_select_device__continuance_explanation)
    public TextView mTVDeviceContinueDesc;
    @BLViewInject(id = R.id.ll_device_continue)
    public LinearLayout mLLDeviceContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linkage_condition_select);

        setBackBlackVisible();
        // A white title bar is set explicitly here, unlike the other screens in this document,
        // which only show the back button.
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        setListener();
    }

    private void setListener(){
        // The time row opens the time-type screen with no extras.
        mLLTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LinkageConditionSelectActivity.this,LinkageConditionTimeTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLWeather.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // "condition" in "INTENT_ACTION" tells the weather-type screen it is being used
                // for a condition. The plain weather and lasting weather rows differ only in the
                // keep-time flag.
                intent.putExtra("INTENT_ACTION","condition");
                intent.setClass(LinkageConditionSelectActivity.this,LinkageWeatherTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLWeatherContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_ACTION","condition");
                // The keep-time flag is the only thing that separates this row from the plain
                // weather row.
                intent.putExtra("INTENT_SELECT_KEEPTIME",true);
                intent.setClass(LinkageConditionSelectActivity.this,LinkageWeatherTypeActivity.class);
                startActivity(intent);
            }
        });

        mLLDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent mIntent = new Intent(LinkageConditionSelectActivity.this, LinkageSelectDeviceActivity.class);
                // The device picker gets ConstantsLinkage.Type.CONDITION, so it is opened for
                // choosing a condition. The lasting device row passes the same type.
                mIntent.putExtra("INTENT_TYPE", ConstantsLinkage.Type.CONDITION);
                startActivity(mIntent);
            }
        });

        mLLDeviceContinue.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent mIntent = new Intent(LinkageConditionSelectActivity.this, LinkageSelectDeviceActivity.class);
                mIntent.putExtra("INTENT_TYPE", ConstantsLinkage.Type.CONDITION);
                // As with weather, the keep-time flag alone turns the plain device condition into
                // the lasting one.
                mIntent.putExtra("INTENT_SELECT_KEEPTIME",true);
                startActivity(mIntent);
            }
        });
    }
}
