/*
 * Humidity step of a weather automation: it sets either a rise/drop trigger or an above/below
 * condition at a level from 0 to 100 % for the chosen city. initData reads the mode and any event
 * being edited from the intent. The two pickers keep the trend and value fields current. The
 * confirm button is enabled only once the base class reports weather support, and it either asks
 * for a keep time first or saves at once. Saving fills an IFTEventWeather with the latest checked
 * codes, opens LinkageEditActivity with it and closes this screen.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

public class LinkageWeatherHumiditySetActivity extends LinkageWeatherCitySetActivity {

    public static final int REQ_KEEPTIME = 100;

    /**
     * Humidity change per picker position; with 1, the position and the percentage are the same
     * number.
     */
    public static final int STEP = 1;

    @BLViewInject(id = R.id.wheel_trend)
    public NumberPickerView         mTrendPicker;

    @BLViewInject(id = R.id.tv_hum_hint, textKey = R.string.common_automation_trigger_select_weather_humidity_explanation)
    public TextView                 mTvHumTip;

    @BLViewInject(id = R.id.wheel_value)
    public NumberPickerView         mValuePicker;


    public Button           mBtnSave;

    public IFTEventWeather  mIftWeather;

    /**
     * The value "trigger" means an event, and anything else means a condition; initData overwrites
     * this value from the intent.
     */
    public String           mAction         = "trigger";

    /**
     * When this is true, or when the edited event already has a keep time, confirm opens the
     * keep-time screen before saving.
     */
    public boolean          mNeedSelectKeepTime;

    public int              mKeepTime       = 0;

    public int              mHumValue       = 50;

    // trend type: 0 rise, 1 drop (trigger); 2 above, 3 below (condition)
    public int              mTrendValue     = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the overridden setContentView can inflate into the frame
        // found there and inject the annotated pickers.
        setContentView(R.layout.activity_weathe_hum_set);
        setTitle(R.string.common_automation_trigger_select_weather_humidity);
        initData();
        initPickerView();
        setListener();
    }

    private void initData() {
        // An event extra forces trigger mode and a condition extra forces condition mode; with
        // neither, the INTENT_ACTION extra alone decides.
        mAction = getIntent().getStringExtra("INTENT_ACTION");
        mNeedSelectKeepTime = getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false);
        mIftWeather = ((IFTEventWeather) getIntent().getSerializableExtra("INTENT_EVENT"));
        if (mIftWeather == null) {
            mIftWeather = ((IFTEventWeather) getIntent().getSerializableExtra("INTENT_CONDITION"));
            if (mIftWeather != null) {
                mAction = "INTENT_CONDITION";
            }
        } else {
            mAction = "trigger";
        }
        // A new condition starts at trend 3 (below), while a new trigger keeps 0 (rise).
        if (!isTrigger()){
            mTrendValue = 3;
        }
        if(mIftWeather!=null){
            // The edited event's stored value, keep time and trend replace the defaults; the value
            // is cast to int for the picker.
            mHumValue = (int)mIftWeather.getRef_value();
            mKeepTime = mIftWeather.getKeeptime();
            mTrendValue = mIftWeather.getTrend_type();
        }
    }

    private void initPickerView() {
        String[] trend = null;
        if (isTrigger()){
            trend = new String[2];
            trend[0] = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise);
            trend[1] = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop);
        }else {
            trend = new String[2];
            trend[0] = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above);
            trend[1] = BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below);
        }
        int psition= 0;
        mTrendPicker.setDisplayedValues(trend);
        mTrendPicker.setMaxValue(1);
        mTrendPicker.setMinValue(0);
        // Trend maps to picker position as follows: for a trigger, 0 gives 0 and any other value
        // gives 1; for a condition, 2 gives 0 and any other value gives 1. So the default 3 shows
        // "below".
        if(isTrigger()){
            psition = mTrendValue == 0 ? 0 : 1;
        }else{
            psition = mTrendValue == 2 ? 0 : 1;
        }
        mTrendPicker.setValue(psition);

        mValuePicker.setDisplayedValues(initHumValue());
        mValuePicker.setMaxValue(100);
        mValuePicker.setMinValue(0);
        // A value of 50 with STEP 1 selects position 50, whose label is "50".
        mValuePicker.setValue(mHumValue / STEP);
        mValuePicker.setHintText("%");
    }

    private void setListener() {
        mTrendPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if(isTrigger()){
                    // This reverses the mapping in initPickerView, so condition position 1 gives
                    // trend 3.
                    mTrendValue = newVal == 0 ? 0 : 1;
                }else{
                    mTrendValue = newVal == 0 ? 2 : 3;
                }
            }
        });

        mValuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mHumValue = newVal * STEP;
            }
        });

        mBtnSave = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The keep time is collected first; its result returns through onActivityResult,
                // which then saves.
                if (mNeedSelectKeepTime || mKeepTime > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_KEEPTIME", mKeepTime);
                    intent.setClass(LinkageWeatherHumiditySetActivity.this, LinkageKeepTimeSetActivity.class);
                    startActivityForResult(intent, REQ_KEEPTIME);
                    return;
                }
                saveEventWeather();
            }
        });
        // The button stays disabled until onSupportWeather reports a supported place.
        mBtnSave.setEnabled(false);
    }

    private void saveEventWeather() {
        // Any mode other than "trigger" is saved under the condition key.
        String key = "trigger".equals(mAction) ? "INTENT_EVENT" : "INTENT_CONDITION";
        if (mIftWeather == null) {
            mIftWeather = new IFTEventWeather();
        }

        mIftWeather.setIkey("humidity");
        mIftWeather.setTrend_type(mTrendValue);
        mIftWeather.setRef_value(mHumValue);
        mIftWeather.setKeeptime(mKeepTime);
        // The locate comes from the codes of the latest weather check, not from the row text.
        mIftWeather.setEventWeatherSet(new IFTEventWeather.EventWeatherSet(getIFTLocate()));
        BLLogUtils.i("Weather:" + JSON.toJSONString(mIftWeather));
        Intent intent = new Intent();
        intent.putExtra(key, mIftWeather);
        intent.setClass(LinkageWeatherHumiditySetActivity.this, LinkageEditActivity.class);
        // The event goes to the edit screen as a new start, and this screen closes.
        startActivity(intent);
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A newly picked city is checked again, so save waits for that check too.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_SELECT_COUNTRY) {
            mBtnSave.setEnabled(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_KEEPTIME) {
            // The keep time comes from the result, defaulting to 0 if absent, and the event is
            // saved right away.
            mKeepTime = data.getIntExtra("INTENT_KEEPTIME", 0);
            saveEventWeather();
        }
    }

    private String[] initHumValue() {
        // (100 + 1) / 1 gives 101 labels, "0" through "100", one for each picker position.
        String[] hum = new String[(100 + 1) / STEP];
        for (int i = 0; i < hum.length; i++) {
            hum[i] = String.valueOf(i * STEP);
        }
        return hum;
    }

    private boolean isTrigger() {
        return mAction.equals("trigger");
    }

    @Override
    public void onSupportWeather(boolean supportWeather) {
        // Save is possible only for a place with weather data.
        mBtnSave.setEnabled(supportWeather);
    }

    @Override
    public IFTLocate defaultLocate() {
        if (mIftWeather != null) {
            // The edited event's own place becomes the start place.
            return mIftWeather.eventWeatherSet().getLocate();
        }
        return null;
    }

    @Override
    public String emptyTip() {
        // Both tips fill the same humidity label into their message text.
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_empty, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_humidity));
    }

    @Override
    public String networkErrorTip() {
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_failed, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_humidity));
    }

}
