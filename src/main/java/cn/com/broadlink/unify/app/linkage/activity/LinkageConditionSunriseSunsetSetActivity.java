/*
 * Lets the user choose sunrise or sunset as a trigger, on top of the weather/city selection screen
 * this class extends. The chosen value lives in mTriggerKey: it starts from the intent, a list
 * alert can change it, and the item label and both tip texts are built from it. The confirm button
 * is added by setListener and starts disabled. Its enabled state then follows whatever the parent
 * reports through onSupportWeather.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageConditionSunriseSunsetSetActivity extends LinkageWeatherCitySetActivity {

    @BLViewInject(id = R.id.siv_sun, textKey = R.string.common_automation_trigger_both_select_time_effective_specify)
    public BLSingleItemView mSivSun;

    // 触发条件: 1 = sunrise, 2 = sunset
    public int mTriggerKey = 1;
    /**
     * Created by addRightBtn in setListener, so it stays null until onCreate has run setListener.
     */
    public Button mBtnSave;

    private void initData() {
        // Defaults to 1 (sunrise) when the extra is absent.
        mTriggerKey = getIntent().getIntExtra("INTENT_TRIGGER", 1);
    }

    private void initSunView() {
        // Only a key of exactly 1 shows the sunrise label; any other value, including 2, shows
        // sunset.
        mSivSun.setValue(mTriggerKey == 1 ? BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise)
            : BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    private void setListener() {
        mSivSun.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSunListAlert();
            }
        });
        mBtnSave = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

            }
        });
        // Starts disabled and is switched on only by onSupportWeather(true).
        mBtnSave.setEnabled(false);
    }

    private void showSunListAlert() {
        // Array order matters: position 0 is sunrise and position 1 is sunset, matching the switch
        // cases below.
        String type[] = {BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise), BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset)};
        BLListAlert.showAlert(this, type, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                // A position other than 0 or 1 leaves mTriggerKey unchanged, but the label is
                // still refreshed.
                switch (position) {
                    case 0:
                        mTriggerKey = 1;
                        break;
                    case 1:
                        mTriggerKey = 2;
                        break;
                }
                initSunView();
            }
        });
    }

    @Override
    public IFTLocate defaultLocate() {
        return null;
    }

    @Override
    public String networkErrorTip() {
        // The failure message is formatted with the label of the current choice, so it reads
        // differently for sunrise and sunset.
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_failed,
            mTriggerKey == 1 ? BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise)
                : BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    @Override
    public String emptyTip() {
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_empty,
            mTriggerKey == 1 ? BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise)
                : BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    @Override
    public void onSupportWeather(boolean isSupport) {
        // The confirm button can be used only when the parent reports that the location supports
        // weather data.
        mBtnSave.setEnabled(isSupport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_sunrise_sunset_set);
        setTitle(R.string.common_automation_trigger_select_sun_title);
        // initData must come before initSunView because the label reads mTriggerKey. setListener
        // creates mBtnSave.
        initData();
        setListener();
        initSunView();
    }
}
