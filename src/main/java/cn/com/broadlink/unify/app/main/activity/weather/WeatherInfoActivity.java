/*
 * Shows the weather passed in through intent extras: icon resource, name, temperature and
 * humidity. The temperature is shown in the user's chosen unit. Admins also see a control that
 * opens the family address editor, and a successful result from that editor closes this screen.
 */
package cn.com.broadlink.unify.app.main.activity.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseActivity;

public class WeatherInfoActivity extends BaseActivity {
    /**
     * This request code ties the address editor's result back to onActivityResult.
     */
    public final static int REQUEST_SELECT_AREA = 1001;

    @BLViewInject(id = R.id.iv_back)
    public ImageView mIVBack;
    @BLViewInject(id = R.id.iv_weather)
    public ImageView mIVWeather;
    @BLViewInject(id = R.id.tv_weather)
    public TextView mTVWeather;
    @BLViewInject(id = R.id.tv_temp)
    public TextView mTVTemp;
    @BLViewInject(id = R.id.tv_hum)
    public TextView mTVHum;
    @BLViewInject(id = R.id.tv_change, textKey = R.string.common_weather_switch_city)
    public TextView mTVChange;
    @BLViewInject(id = R.id.ll_content)
    public LinearLayout mLLContent;
    @BLViewInject(id = R.id.tv_temp_hint, textKey = R.string.common_device_temperature)
    public TextView mTVTempHint;
    @BLViewInject(id = R.id.tv_hum_hint, textKey = R.string.common_device_humidity)
    public TextView mTVHumHint;

    @Override
    public int provideLayout() {
        return R.layout.activity_weather_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }


    private void initView() {
        // Only admins may change the family location, so the switch-city text is hidden for
        // everyone else.
        mTVChange.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        // When the status bar is drawn over the content, top padding of the bar's height keeps
        // views from sitting under it.
        if (mSystemBarTintManager.isStatusBarAvailable()) {
            mLLContent.setPadding(0, BLSettings.STATUS_HEIGHT, 0, 0);
        }
        // A missing extra gives resource id 0.
        mIVWeather.setImageResource(getIntent().getIntExtra("INTENT_WEATHER_ICON", 0));
        mTVWeather.setText(getIntent().getStringExtra("INTENT_WEATHER_NAME"));
        // INTENT_TEMP is taken as Celsius. The Fahrenheit branch uses integer math that truncates:
        // for 26, 26 * 9 = 234, 234 / 5 = 46, and 46 + 32 = 78.
        if (APPUserSetting.info().tempUnitIsC()) {
            mTVTemp.setText(getIntent().getIntExtra("INTENT_TEMP", 0) + BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_c));
        } else {
            // Celsius to Fahrenheit
            mTVTemp.setText((getIntent().getIntExtra("INTENT_TEMP", 0) * 9 / 5 + 32) + BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f));
        }
        // Humidity is shown as an integer percentage, and a missing extra shows 0%.
        mTVHum.setText(getIntent().getIntExtra("INTENT_HUM", 0) + "%");
    }

    private void setListener() {
        mIVBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });

        mTVChange.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // The current family info is passed so the editor opens on this family's address.
                intent.putExtra("INTENT_FAMILY", BLFamilySwitchHelper.familyInfo());
                intent.setClass(WeatherInfoActivity.this, FamilyAddressModifyActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_AREA);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed change from the address editor closes this screen; a cancel leaves it
        // open.
        if (requestCode == REQUEST_SELECT_AREA && resultCode == RESULT_OK) {
            back();
        }
    }
}
