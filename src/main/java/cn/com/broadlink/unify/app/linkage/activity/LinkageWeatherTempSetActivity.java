/*
 * Lets the user pick a temperature threshold and a direction for a weather trigger or condition,
 * then passes the resulting IFTEventWeather to LinkageEditActivity. onCreate first runs initData,
 * which reads the action, the keep-time flag and any stored event from the intent. It then runs
 * initPickerView, which positions the wheels from those fields, and setListener, which ties the
 * wheels back to the same fields and creates the save button. The value is kept in Celsius
 * whichever unit is shown: in Celsius mode as a whole-degree part, a tenths part and a sign flag,
 * and in Fahrenheit mode as one converted value. Saving goes out directly, or after
 * LinkageKeepTimeSetActivity returns a keep time.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.NumberPickerView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTEventWeather;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTLocate;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;

public class LinkageWeatherTempSetActivity extends LinkageWeatherCitySetActivity {
    public static final String TAG            = LinkageWeatherTempSetActivity.class.getSimpleName();
    /**
     * Celsius wheel range; row 0 is MIN_TEMP, so there are MAX_TEMP - MIN_TEMP + 1 = 131 rows.
     */
    public final static int    MAX_TEMP       = 80;
    public final static int    MIN_TEMP       = -50;
    /**
     * Fahrenheit limits are exact equivalents of the Celsius ones: (-58 - 32) * 5 / 9 = -50 and
     * (176 - 32) * 5 / 9 = 80.
     */
    public final static int    MIN_TEMP_F     = -58;
    public final static int    MAX_TEMP_F     = 176;
    /**
     * Request code for the keep-time screen, matched in onActivityResult.
     */
    public final static int    REQ_KEEPTIME   = 100;
    @BLViewInject(id = R.id.view_point)
    public View            mPointView;
    @BLViewInject(id = R.id.wheel_value)
    public NumberPickerView mValuePicker;
    @BLViewInject(id = R.id.wheel_value_point)
    public NumberPickerView mValuePointPicker;
    @BLViewInject(id = R.id.tv_temp_tip, textKey = R.string.common_automation_trigger_select_weather_temperature_explanation)
    public TextView         mTempTip;
    @BLViewInject(id = R.id.wheel_trend)
    public NumberPickerView mTrendPicker;
    public Button           mBtnSave;
    /**
     * Set from INTENT_ACTION in initData; isTrigger counts only the exact string "trigger" as a
     * trigger.
     */
    public String           mAction        = "trigger";
    public boolean          mNeedSelectKeepTime;
    public int              mKeepTime      = 0;
    /**
     * Always Celsius. In Celsius mode it holds only the whole-degree part, with the tenths in
     * mTempPointValue. In Fahrenheit mode it holds the full converted value, for example about
     * 26.11 for 79 F.
     */
    public float            mTempValue     = 26.0f;
    /**
     * Size of the tenths, from 0.0 to 0.9; the sign comes from mTempValue or from mTempNegative.
     */
    public float            mTempPointValue = 0.0f;
    /**
     * Keeps the sign for values between -1 and 0, whose whole-degree part 0 cannot carry it: -0.5
     * loads as 0, with point 0.5 and this flag set.
     */
    private boolean         mTempNegative;
    /**
     * Trend code: 0 rise and 1 drop for triggers, 2 above and 3 below for conditions.
     */
    public int              mTrendValue    = 1;
    public IFTEventWeather mIftWeather;

    private void initData() {

        mAction = getIntent().getStringExtra("INTENT_ACTION");
        mNeedSelectKeepTime = getIntent().getBooleanExtra("INTENT_SELECT_KEEPTIME", false);

        // An event passed as INTENT_EVENT forces trigger mode, and one passed as INTENT_CONDITION
        // forces the condition action; with neither, the INTENT_ACTION value stands.
        mIftWeather = (IFTEventWeather) getIntent().getSerializableExtra("INTENT_EVENT");
        if (mIftWeather == null) {
            mIftWeather = (IFTEventWeather) getIntent().getSerializableExtra("INTENT_CONDITION");
            if (mIftWeather != null) {
                mAction = "INTENT_CONDITION";
            }
        }
        else {
            mAction = "trigger";
        }

        // Without a stored event, conditions start at 3 because the field's default of 1 is a
        // trigger code; a stored event's trend overrides this below.
        if (!isTrigger()) {
            mTrendValue = 3;
        }

        if (mIftWeather != null) {
            float ref_value = mIftWeather.getRef_value();
            // A BigDecimal built from the float's string truncates toward zero in intValue. So
            // -3.5 gives whole part -3, point |-3.5 - (-3)| = 0.5 and the negative flag, while
            // 26.7 gives 26 and 0.7.
            if(APPUserSetting.info().tempUnitIsC()){
                BigDecimal b = new BigDecimal(Float.toString(ref_value));
                mTempValue=b.intValue();
                mTempNegative = ref_value < 0;
                mTempPointValue = Math.abs(b.subtract(new BigDecimal(Float.toString(mTempValue))).floatValue());
            } else {
                // Fahrenheit mode keeps the stored Celsius value whole; initPickerView converts it
                // for display.
                mTempValue = ref_value;
            }
            mKeepTime = mIftWeather.getKeeptime();
            mTrendValue = mIftWeather.getTrend_type();
        }
    }

    private void initPickerView() {
        String[] displayedValues;
        if (isTrigger()) {
            displayedValues = new String[]{BLMultiResourceFactory.text(R.string.common_automation_trigger_select_rise), BLMultiResourceFactory.text(R.string.common_automation_trigger_select_drop)};
        } else {
            displayedValues = new String[]{BLMultiResourceFactory.text(R.string.common_automation_trigger_select_above), BLMultiResourceFactory.text(R.string.common_automation_trigger_select_below)};
        }
        mTrendPicker.setDisplayedValues(displayedValues);
        mTrendPicker.setMaxValue(1);
        mTrendPicker.setMinValue(0);

        // Maps the trend code to a wheel row. For conditions, 2 is row 0 and any other code is row
        // 1; for triggers, 0 is row 0 and any other code is row 1.
        int trendIndex = !isTrigger() ? mTrendValue == 2 ? 0 : 1 : mTrendValue == 0 ? 0 : 1;
        mTrendPicker.setValue(trendIndex);

        boolean tempUnitIsC = APPUserSetting.info().tempUnitIsC();

        mValuePicker.setDisplayedValues(initTempValue());
        if (tempUnitIsC) {
            // Rows 0..130 stand for -50..80 C, so row = degrees - MIN_TEMP; 26 C sits at row 76.
            mValuePicker.setMaxValue(MAX_TEMP - MIN_TEMP);
            mValuePicker.setMinValue(0);
            int tempIndex = (int) Math.ceil(mTempValue - MIN_TEMP);
            mValuePicker.setValue(tempIndex);
            mPointView.setVisibility(View.VISIBLE);
            mValuePointPicker.setVisibility(View.VISIBLE);
            mValuePointPicker.setDisplayedValues(initTempPointValue());
            mValuePointPicker.setMinValue(0);
            mValuePointPicker.setMaxValue(9);
            // The tenths become a row index, so point 0.5 shows as row 5.
            mValuePointPicker.setValue((int) (mTempPointValue * 10));
            mValuePointPicker.setHintText(BLMultiResourceFactory.text(R.string.common_ac_temperature_unit));
        } else {

            // Rows 0..234 stand for -58..176 F.
            mValuePicker.setMaxValue(MAX_TEMP_F - MIN_TEMP_F);
            mValuePicker.setMinValue(0);
            // With no stored event, the default 26.0 becomes 26.1, which is also the Celsius value
            // saved if the value wheel is never moved.
            if (mIftWeather == null && mTempValue == 26.0f) {
                mTempValue = 26.1f;
            }
            // Converts to Fahrenheit and rounds up to a whole row: 26.1 C gives 78.98 F, and
            // ceil(78.98 + 58) = 137 is the row that shows 79.
            int tempIndex = (int) Math.ceil(getFTemp(mTempValue) - MIN_TEMP_F);
            mValuePicker.setValue(tempIndex);
            mValuePicker.setHintText(BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f));
        }
    }

    /**
     * Inverse of getFTemp; 79 F gives (79 - 32) * 5 / 9 = 26.11 C.
     */
    private float getCTemp(float fTemp) {
      return  (fTemp - 32) * 5 / 9;
    }

    private float getFTemp(float cTemp) {
      return  (cTemp * 9 / 5 + 32);
    }

    /**
     * Labels "0" to "9" for the tenths wheel, one per row.
     */
    private String[] initTempPointValue() {
        String[] tempValue = new String[10];

        for (int i = 0; i < tempValue.length; i++) {
            tempValue[i] = String.valueOf(i);
        }

        return tempValue;
    }

    /**
     * One label per whole degree, with row i - minTemp holding degree i: 131 labels in Celsius and
     * 235 in Fahrenheit. It reads the unit setting again, so it must agree with the branch
     * initPickerView takes.
     */
    private String[] initTempValue() {

        boolean tempUnitIsC = APPUserSetting.info().tempUnitIsC();

        int maxTemp = tempUnitIsC ? MAX_TEMP : MAX_TEMP_F;
        int minTemp = tempUnitIsC ? MIN_TEMP : MIN_TEMP_F;

        String[] tempValue = new String[maxTemp-minTemp + 1];

        for (int i = minTemp; i <= maxTemp; i++) {
            tempValue[i-minTemp] = String.valueOf(i);
        }

        return tempValue;
    }

    /**
     * Any other value, including the "INTENT_CONDITION" that initData may set, is treated as a
     * condition.
     */
    private boolean isTrigger() {
        return mAction.equals("trigger");
    }

    /**
     * Builds or updates the event, then opens LinkageEditActivity with it under INTENT_EVENT for
     * triggers or INTENT_CONDITION otherwise, and closes this screen.
     */
    private void saveEventWeather() {
        String action = "trigger".equals(mAction) ? "INTENT_EVENT" : "INTENT_CONDITION";
        if (mIftWeather == null) {
            mIftWeather = new IFTEventWeather();
        }
        mIftWeather.setIkey("temp");
        mIftWeather.setTrend_type(mTrendValue);
        // Adding decimal strings keeps the sum exact before the single float conversion, so 26 and
        // 0.1 give the float nearest 26.1.
        BigDecimal trend =  new BigDecimal(mTempValue+"");
        BigDecimal point =  new BigDecimal(mTempPointValue+"");
        // A negative whole part, or a zero whole part flagged negative, subtracts the tenths: -3
        // and 0.5 give -3.5, and a flagged 0 with 0.5 gives -0.5. initData leaves the point at 0
        // in Fahrenheit mode, so there the converted value is saved as it is.
        if (mTempValue<0 || (mTempValue == 0 && mTempNegative)) {
            mIftWeather.setRef_value(trend.subtract(point).floatValue());
        } else {
            mIftWeather.setRef_value(trend.add(point).floatValue());
        }

        mIftWeather.setKeeptime(mKeepTime);
        mIftWeather.setEventWeatherSet(new IFTEventWeather.EventWeatherSet(getIFTLocate()));

        BLLogUtils.i(TAG, "Weather event Json -> "+ JSON.toJSONString(mIftWeather));

        Intent intent = new Intent();
        intent.putExtra(action, mIftWeather);
        intent.setClass(this, LinkageEditActivity.class);
        startActivity(intent);

        back();
    }

    private void setListener() {
        mTrendPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (isTrigger()) {
                    // Trigger rows map to 0 and 1, condition rows to 2 and 3; these are the codes
                    // initPickerView reads back.
                    mTrendValue = newVal == 0 ? 0 : 1;
                }
                else {
                    mTrendValue = newVal == 0 ? 2 : 3;
                }
            }
        });
        mValuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                boolean tempUnitIsC = APPUserSetting.info().tempUnitIsC();
                // Stores Celsius in both units: row 137 in Fahrenheit is 79 F, saved as about
                // 26.11 C. Picking a row clears the negative flag, so a picked 0 with tenths saves
                // as positive.
                mTempValue = tempUnitIsC ? newVal + MIN_TEMP : getCTemp(newVal + MIN_TEMP_F);
                mTempNegative = false;
                BLLogUtils.i(TAG, "Weather Select Temp:" + mTempValue);
            }
        });

        mValuePointPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Row 5 becomes 0.5.
                mTempPointValue= newVal/ 10.0f;
                BLLogUtils.i(TAG, "Weather point Select Temp:" + mTempPointValue);
            }
        });

        mBtnSave = addRightBtn(R.string.common_general_button_confirm, getResources().getColorStateList(R.color.selector_btn_theme_blue), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // With no keep-time flag and no keep time, save at once. Otherwise a keep time is
                // picked first, and onActivityResult saves when that screen returns OK.
                if ((!mNeedSelectKeepTime) && (mKeepTime <= 0)) {
                    saveEventWeather();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_KEEPTIME", mKeepTime);
                    intent.setClass(LinkageWeatherTempSetActivity.this, LinkageKeepTimeSetActivity.class);
                    startActivityForResult(intent, REQ_KEEPTIME);

                }
            }
        });
        // Stays off until onSupportWeather reports support.
        mBtnSave.setEnabled(false);
    }

    @Override
    public IFTLocate defaultLocate() {
        // An edited event reuses its saved location; a new one returns null.
        if (mIftWeather != null) {
            return mIftWeather.eventWeatherSet().getLocate();
        }
        return null;
    }

    @Override
    public String emptyTip() {
        // Both tips fill the shared weather messages with the temperature label.
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_empty, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_temperature));
    }

    @Override
    public String networkErrorTip() {
        return BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_failed, BLMultiResourceFactory.text(R.string.common_automation_trigger_select_weather_temperature));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A newly picked city is checked again, so save waits for that check too.
        if (resultCode == RESULT_OK && requestCode == REQ_SELECT_COUNTRY) {
            mBtnSave.setEnabled(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_KEEPTIME) {
                // The returned keep time, 0 if the extra is missing, is saved straight away.
                mKeepTime = data.getIntExtra("INTENT_KEEPTIME", 0);
                saveEventWeather();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weathe_temp_set);
        setTitle(R.string.common_automation_trigger_select_weather_temperature);

        // Order matters here. initData fills the fields that initPickerView positions the wheels
        // from, and setListener creates mBtnSave, which the save path and onSupportWeather use.
        initData();
        initPickerView();
        setListener();
    }

    @Override
    public void onSupportWeather(boolean support) {
        mBtnSave.setEnabled(support);
    }
}
