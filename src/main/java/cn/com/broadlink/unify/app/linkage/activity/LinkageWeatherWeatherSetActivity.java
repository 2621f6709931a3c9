/*
 * Lets the user pick one weather kind from seven rows as a trigger or condition, and passes the
 * resulting IFTEventWeather to LinkageEditActivity. Each row's view tag holds the number saved as
 * the reference value. One shared click listener stores the tapped tag in mSelectWeather and
 * redraws the checkmarks. The save button depends on three flags set from different places: the
 * location lookup in onCountryFindSuccess, weather support in onSupportWeather, and the selection
 * itself. Saving goes out directly when no keep time is wanted, or after
 * LinkageKeepTimeSetActivity returns one.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

/**
 *  天气设置
 */
public class LinkageWeatherWeatherSetActivity extends LinkageWeatherCitySetActivity {

    /**
     * Request code for the keep-time screen, checked in onActivityResult.
     */
    public static final int   REQ_KEEPTIME      = 100;
    @BLViewInject(id = R.id.siv_sunny, textKey = R.string.common_automation_trigger__weather_clear)
    public BLSingleItemView          mSivSunny;
    @BLViewInject(id = R.id.siv_rain, textKey = R.string.common_automation_trigger__weather_rain)
    public BLSingleItemView          mSivRain;
    @BLViewInject(id = R.id.siv_snow, textKey = R.string.common_automation_trigger__weather_snow)
    public BLSingleItemView          mSivSnow;
    @BLViewInject(id = R.id.siv_smoke, textKey = R.string.common_automation_trigger__weather_smoke)
    public BLSingleItemView          mSivSmoke;
    @BLViewInject(id = R.id.siv_squall, textKey = R.string.common_automation_trigger__weather_squall)
    public BLSingleItemView          mSivSquall;
    @BLViewInject(id = R.id.siv_dust, textKey = R.string.common_automation_trigger__weather_dust)
    public BLSingleItemView          mSivDust;
    @BLViewInject(id = R.id.siv_cloudy, textKey = R.string.common_weather_partly_cloudy)
    public BLSingleItemView          mSivCloudy;

    @BLViewInject(id = R.id.tv_weather_set_tip, textKey = R.string.common_automation_trigger_select_weather_weather_explanation)
    public TextView                  mTvWeatherSetTip;

    /**
     * Becomes "condition" when an event arrives as INTENT_CONDITION; saving treats anything but
     * "trigger" as a condition.
     */
    public String                    mAction           = "trigger";
    public IFTEventWeather      mEventWeather;
    /**
     * Tag value of the chosen row; -1 means nothing is chosen and keeps the save button off.
     */
    public int                       mSelectWeather    = -1;
    public int                       mKeepTime         = 0;
    public boolean                   mNeedSelectKeepTime;
    public Button                    mBtnSave;
    /**
     * Shared by all seven rows, so each row's tag must parse as an int or parseInt throws. A tap
     * then redraws the checkmarks and rechecks the save button.
     */
    public View.OnClickListener mOnSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectWeather = Integer.parseInt(String.valueOf(v.getTag()));
            initView();
        }
    };
    /**
     * Set once the location has been found; save is enabled only when this, mWeatherSupport and a
     * selection all hold.
     */
    public boolean mLocationInitFinish;
    public boolean mWeatherSupport;

    @Override
    public void onCountryFindSuccess(MatchCountryProvinceInfo country) {
        super.onCountryFindSuccess(country);
        mLocationInitFinish = true;
        refreshSaveButton();
    }

    private void initData() {
        mAction = getIntent().getStringExtra("INTENT_ACTION");
        mNeedSelectKeepTime = getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false);

        // An event from INTENT_EVENT forces trigger mode and one from INTENT_CONDITION forces
        // condition mode; otherwise INTENT_ACTION stands.
        mEventWeather = (IFTEventWeather) getIntent().getSerializableExtra("INTENT_EVENT");
        if (mEventWeather == null) {
            mEventWeather = (IFTEventWeather) getIntent().getSerializableExtra("INTENT_CONDITION");
            if (mEventWeather != null) {
                mAction = "condition";
            }
        } else {
            mAction = "trigger";
        }

        if (mEventWeather != null) {
            // The stored reference value is the chosen row's tag, truncated back to an int.
            mSelectWeather = (int) mEventWeather.getRef_value();
            mKeepTime = mEventWeather.getKeeptime();
        }
    }

    private void initView() {
        // A row shows the check icon only when its tag equals mSelectWeather; 0 clears the icon on
        // all the others.
        mSivSunny.setRightImg(Integer.parseInt(String.valueOf(mSivSunny.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivRain.setRightImg(Integer.parseInt(String.valueOf(mSivRain.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivSnow.setRightImg(Integer.parseInt(String.valueOf(mSivSnow.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivSmoke.setRightImg(Integer.parseInt(String.valueOf(mSivSmoke.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivSquall.setRightImg(Integer.parseInt(String.valueOf(mSivSquall.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivDust.setRightImg(Integer.parseInt(String.valueOf(mSivDust.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        mSivCloudy.setRightImg(Integer.parseInt(String.valueOf(mSivCloudy.getTag())) == mSelectWeather ? R.mipmap.icon_ckeck : 0);
        refreshSaveButton();
        // The alternate explanation only appears when mAction is exactly "condition".
        if (mAction.equals("condition")) {
            mTvWeatherSetTip.setText(BLMultiResourceFactory.text(R.string.common_automation_trigger_both_select_weather_weather_explanation));
        }
    }

    private void refreshSaveButton() {
        // All three must hold: location found, weather supported, and a row chosen (any tag above
        // -1).
        mBtnSave.setEnabled(mLocationInitFinish && mWeatherSupport && mSelectWeather > -1);
    }

    /**
     * Sets the fixed key "weather" and trend 4, with the tag number as the reference value. It
     * then opens LinkageEditActivity with the event under INTENT_EVENT for triggers or
     * INTENT_CONDITION otherwise, and closes this screen.
     */
    private void saveEventWeather() {
        String action = "trigger".equals(mAction) ? "INTENT_EVENT" : "INTENT_CONDITION";
        if (mEventWeather == null) {
            mEventWeather = new IFTEventWeather();
        }
        mEventWeather.setIkey("weather");
        mEventWeather.setTrend_type(4);
        mEventWeather.setRef_value(mSelectWeather);
        mEventWeather.setKeeptime(mKeepTime);
        mEventWeather.setEventWeatherSet(new IFTEventWeather.EventWeatherSet(getIFTLocate()));

        BLLogUtils.i("Weather:" + JSON.toJSONString(mEventWeather));
        Intent intent = new Intent();
        intent.putExtra(action, mEventWeather);
        intent.setClass(this, LinkageEditActivity.class);
        startActivity(intent);

        back();
    }

    private void setListener() {
        mSivSunny.setOnClickListener(mOnSingleClickListener);
        mSivRain.setOnClickListener(mOnSingleClickListener);
        mSivSnow.setOnClickListener(mOnSingleClickListener);
        mSivSmoke.setOnClickListener(mOnSingleClickListener);
        mSivSquall.setOnClickListener(mOnSingleClickListener);
        mSivDust.setOnClickListener(mOnSingleClickListener);
        mSivCloudy.setOnClickListener(mOnSingleClickListener);

        mBtnSave = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // With no keep-time flag and no keep time, save at once. Otherwise ask for a keep
                // time, and onActivityResult saves when it returns OK.
                if ((!mNeedSelectKeepTime) && (mKeepTime <= 0)) {
                    saveEventWeather();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_KEEPTIME", mKeepTime);
                    intent.setClass(LinkageWeatherWeatherSetActivity.this, LinkageKeepTimeSetActivity.class);
                    startActivityForResult(intent, REQ_KEEPTIME);
                }
            }
        });
    }

    @Override
    public IFTLocate defaultLocate() {
        // An edited event reuses its saved location; a new one returns null.
        if (mEventWeather != null) {
            return mEventWeather.eventWeatherSet().getLocate();
        }
        return null;
    }

    @Override
    public String emptyTip() {
        // Both tips fill the shared weather messages with the weather label.
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_empty, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_weather));
    }

    @Override
    public String networkErrorTip() {
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_failed, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_weather));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_KEEPTIME) {
                // A missing extra reads as 0; the event is saved immediately.
                mKeepTime = data.getIntExtra("INTENT_KEEPTIME", 0);
                saveEventWeather();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_weather_set);
        setTitle(R.string.common_automation_trigger_select_weather_weather);
        // initData fills the selection that initView draws. setListener creates mBtnSave, which
        // initView reaches through refreshSaveButton, so setListener must run before initView.
        initData();
        setListener();
        initView();
    }

    @Override
    public void onSupportWeather(boolean support) {
        // Stored rather than applied directly, so the button also takes the location and the
        // selection into account.
        mWeatherSupport = support;
        refreshSaveButton();
    }
}
