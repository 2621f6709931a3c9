/*
 * Shows three weather kinds (weather, temperature and humidity) and opens the matching setup
 * screen for the one tapped. It forwards the action and the keep-time flag that this screen was
 * started with.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class LinkageWeatherTypeActivity extends TitleActivity {
	
	@BLViewInject(id = R.id.siv_weather, textKey = R.string.common_automation_trigger_select_weather_weather)
	public BLSingleItemView mSivWeather;
	
    @BLViewInject(id = R.id.siv_temperature, textKey = R.string.common_automation_trigger_select_weather_temperature)
    public BLSingleItemView mSivTemp;
    
    @BLViewInject(id = R.id.siv_humidity, textKey = R.string.common_automation_trigger_select_weather_humidity)
    public BLSingleItemView mSivHumidity;
    
	
	/**
	 * Each row sends its own target screen through selectWeathActivity.
	 */
	private void setListener() {

		mSivWeather.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				selectWeathActivity(LinkageWeatherWeatherSetActivity.class);
			}
		});
		
		mSivTemp.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				selectWeathActivity(LinkageWeatherTempSetActivity.class);
			}
		});
		
		mSivHumidity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
            	selectWeathActivity(LinkageWeatherHumiditySetActivity.class);
            }
        });
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_or_condition_weather_type);
		setTitle(R.string.common_automation_edit_trigger_select_weather);
		setBackBlackVisible();
		setListener();
	}
	
	/**
	 * Copies INTENT_ACTION and INTENT_SELECT_KEEPTIME (false if absent) from this screen's intent.
	 * No stored event is passed, so the target screen begins without one and its initData keeps
	 * the forwarded action.
	 */
	public void selectWeathActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.putExtra("INTENT_ACTION", getIntent().getStringExtra("INTENT_ACTION"));
        intent.putExtra("INTENT_SELECT_KEEPTIME", getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false));

        intent.setClass(LinkageWeatherTypeActivity.this, cls);
        startActivity(intent);
	}
}
