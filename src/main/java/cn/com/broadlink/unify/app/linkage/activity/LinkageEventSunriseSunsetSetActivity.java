/*
 * Sets a sunrise or sunset trigger at a location, building on LinkageWeatherCitySetActivity, which
 * finds the location and reports back through the overridden hooks. mSunState starts from
 * "INTENT_TRIGGER" (default 1), but an existing IFTEventWeather passed as "INTENT_EVENT" overrides
 * it with its ref_value. Confirm becomes enabled only once onCountryFindSuccess has run and
 * onSupportWeather has reported true. Saving writes ikey "sunstate", trend type 4, the state and
 * the location into the event, starts LinkageEditActivity with it and calls back().
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageEventSunriseSunsetSetActivity extends LinkageWeatherCitySetActivity {

    @BLViewInject(id = R.id.siv_sun, textKey = R.string.common_automation_trigger_select_sun_time_select)
    public BLSingleItemView        mSivSun;
    // 1: sunrise, 2: sunset
    public int                     mSunState      = 1;
    /**
     * Event being edited, or null when creating a new one; saveEventWeather fills in whichever
     * object is held here.
     */
    public IFTEventWeather         mEventWeather;
    /**
     * Set by onCountryFindSuccess; together with mWeatherSupport it decides whether confirm is
     * enabled.
     */
    public boolean                 mLocationInitFinish;
    public boolean                 mWeatherSupport;
    public Button                  mBtnSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_sunrise_sunset_set);

        setTitle(R.string.common_automation_trigger_select_sun_title);

        initData();
        setListener();
        initSunView();
    }

    private void initData() {
        // The default of 1 means sunrise when the caller passes no trigger value.
        mSunState = getIntent().getIntExtra("INTENT_TRIGGER", 1);
        mEventWeather = (IFTEventWeather) getIntent().getSerializableExtra("INTENT_EVENT");
        if (mEventWeather != null) {
            // An existing event wins over "INTENT_TRIGGER"; its ref_value is narrowed to int.
            mSunState = (int) mEventWeather.getRef_value();
        }
    }

    private void initSunView() {
        // Any value other than 1 is shown as sunset.
        mSivSun.setValue(mSunState == 1 ? BLMultiResourceFactory
                .text(R.string.common_automation_trigger_select_sun_time_select_sunrise) : BLMultiResourceFactory
                .text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    @Override
    public String emptyTip() {
        // The "empty" message from the parent gets the current sun label filled in, so it reads as
        // sunrise or sunset.
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_empty,
                mSunState == 1 ? BLMultiResourceFactory
                        .text(R.string.common_automation_trigger_select_sun_time_select_sunrise) : BLMultiResourceFactory
                        .text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    @Override
    public String networkErrorTip() {
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_failed,
                mSunState == 1 ? BLMultiResourceFactory
                        .text(R.string.common_automation_trigger_select_sun_time_select_sunrise) : BLMultiResourceFactory
                        .text(R.string.common_automation_trigger_select_sun_time_select_sunset));
    }

    @Override
    public void onSupportWeather(boolean isSupport) {
        mWeatherSupport = isSupport;
        // Both flags must be true; a later call with false disables confirm again.
        mBtnSave.setEnabled(mLocationInitFinish && mWeatherSupport);
    }

    @Override
    public IFTLocate defaultLocate() {
        // The location of the event being edited, or null when this screen was opened without an
        // event.
        return mEventWeather != null ? mEventWeather.eventWeatherSet().getLocate() : null;
    }

    @Override
    public void onCountryFindSuccess(MatchCountryProvinceInfo data) {
        super.onCountryFindSuccess(data);
        mLocationInitFinish = true;
        // mLocationInitFinish was just set to true, so weather support alone decides the button
        // state here.
        mBtnSave.setEnabled(mWeatherSupport);
    }

    private void setListener() {

        mSivSun.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSunListAlert();
            }
        });
        mBtnSave = addRightBtn(R.string.common_general_button_confirm, getResources()
                .getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveEventWeather();
            }
        });
        // Starts disabled until both location hooks have reported.
        mBtnSave.setEnabled(false);
    }

    private void showSunListAlert() {
        BLListAlert.showAlert(this, new String[] {
                BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunrise),
                BLMultiResourceFactory.text(R.string.common_automation_trigger_select_sun_time_select_sunset)
        }, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int which) {
                // List index 0 maps to state 1 (sunrise) and index 1 maps to state 2 (sunset). Any
                // other index keeps the old state, but the label is still refreshed.
                switch (which) {
                case 0:
                    mSunState = 1;
                    break;
                case 1:
                    mSunState = 2;
                    break;
                default:
                    break;
                }
                initSunView();
            }
        });
    }

    private void saveEventWeather() {
        if (mEventWeather == null) {
            mEventWeather = new IFTEventWeather();
        }
        mEventWeather.setIkey("sunstate");
        mEventWeather.setTrend_type(4);
        mEventWeather.setRef_value(mSunState);
        // Replaces any previous weather set with one built from the parent's current location.
        mEventWeather.setEventWeatherSet(new IFTEventWeather.EventWeatherSet(getIFTLocate()));

        Intent intent = new Intent();
        intent.putExtra("INTENT_EVENT", mEventWeather);
        // The editor is started with the event instead of returning a result; back() then closes
        // this screen.
        intent.setClass(this, LinkageEditActivity.class);
        startActivity(intent);
        back();
    }

}
