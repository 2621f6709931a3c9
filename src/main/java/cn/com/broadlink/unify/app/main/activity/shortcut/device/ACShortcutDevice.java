/*
 * Runs the air-conditioner shortcut buttons for one endpoint. execute checks whether the
 * temperature range is known. If it is not, queryDeviceStatus fetches the panel_info string and
 * parses the range, modes, speeds and swing digits from it, loads the last temperature, mode and
 * speed from the H5 private data store, and then calls controlDevice. controlDevice builds a full
 * set of ac_* values from this cached state plus the pressed position and sends them. On success,
 * setAirConditionControlData writes the state back to the same store, updates button selection and
 * passes a formatted status line to the listener. controlDevice reads mSupportMode and
 * mSupportSpeed, and only the query fills them.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ACShortcutDevice extends BaseShortcutDevice {
    
    /**
     * Interface key whose value in the query reply is a '|' separated string. Fields 0, 1, 3 and 4
     * are always read and fields 5 and 6 only when present; field 2 is not read.
     */
    public static final String KEY_INFO = "panel_info";
    /**
     * -1 means not known. For the current values, controlDevice then falls back to the minimum
     * temperature, the first mode digit or the first speed entry. For the range, execute runs a
     * query instead.
     */
    public int                 mCurTemp = -1;
    public int                 mCurMode = -1;
    public int                 mCurWindSpeed = -1;
    public int                 mMaxTemp = -1;
    public int                 mMinTemp = -1;
    /**
     * One mode digit per character. For example "14" lets both the mode 1 and mode 4 buttons
     * through the contains checks in controlDevice.
     */
    public String              mSupportMode;
    
    /**
     * Holds one digit per character of panel field 4, kept in string order. controlDevice reads
     * index 0 as the minimum and the last index as the maximum speed.
     */
    public int[]               mSupportSpeed;
    /**
     * These come from fields 5 and 6. They stay null when the field is absent or empty, and
     * controlDevice then sends 0 for that direction.
     */
    public int[]               mUpDownDirect;
    public int[]               mLeftRightDirect;
    /**
     * Set from the power value of the last successful command. It drives button selection and the
     * status text.
     */
    public boolean             mAcOpen;
    
    @Override
    public void execute(int position) {
        // The range stays unknown until a query succeeds, so the first tap queries first. Later
        // taps go straight to the command using the cached values.
        if (mMaxTemp == -1 || mMinTemp == -1) {
            queryDeviceStatus(position);
        } else {
            controlDevice(position);
        }
    }
    
    @Override
    public void queryDeviceStatus(final int position) {
        
        // The status query runs on the io scheduler and its result is handled on the main thread.
        // onSubscribe and onComplete bracket it with the loading callbacks.
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.queryDeviceStatus()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
                
                if (mStatusListener != null) {
                    
                    mStatusListener.onLoading();
                }
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                // A null or failed reply does nothing here, and only onComplete clears the loading
                // state.
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    
                    String panelInfo = (String) EndpointControlDataUtils.checkOutItfValue(turnSwitchControlResult.getData(), KEY_INFO);
                    if (panelInfo != null) {
                        // The '|' is escaped because split takes a regex. For example
                        // "16|30|5|14|0123|01" gives min 16, max 30, modes "14", speeds {0,1,2,3}
                        // and up-down {0,1}.
                        String[] info = panelInfo.split("\\|");
                        //前两个值为温度的最小值和最大值 
                        mMinTemp = Integer.parseInt(info[0]);
                        mMaxTemp = Integer.parseInt(info[1]);
                        mSupportMode = info[3];
                        // Each character fills one slot. A non-digit character becomes 0 instead
                        // of ending the parse.
                        mSupportSpeed = new int[info[4].length()];
                        for (int k = 0; k < info[4].length(); k++) {
                            String speed = info[4].substring(k, k + 1);
                            try {
                                mSupportSpeed[k] = Integer.parseInt(speed);
                            } catch (Exception e) {
                                mSupportSpeed[k] = 0;
                            }
                        }
                        // Checking info.length handles shorter strings, because split drops
                        // trailing empty fields.
                        if (info.length >= 6 && info[5].length() > 0) {
                            mUpDownDirect = new int[info[5].length()];
                            for (int k = 0; k < info[5].length(); k++) {
                                try {
                                    mUpDownDirect[k] = Integer.parseInt(info[5].substring(k, k + 1));
                                } catch (Exception e) {
                                    mUpDownDirect[k] = 0;
                                }
                            }
                        }
                        if (info.length >= 7 && info[6].length() > 0) {
                            mLeftRightDirect = new int[info[6].length()];
                            for (int k = 0; k < info[6].length(); k++) {
                                try {
                                    mLeftRightDirect[k] = Integer.parseInt(info[6].substring(k, k + 1));
                                } catch (Exception e) {
                                    mLeftRightDirect[k] = 0;
                                }
                            }
                        }
                        try {
                            // Restores the values that setAirConditionControlData last stored for
                            // this endpoint. A missing key leaves -1. Any read or JSON error is
                            // caught, so the command still goes out with the fallbacks.
                            String data = H5PrivateDataProvider.getInstance().readData(mEndpointInfo.getEndpointId());
                            org.json.JSONObject json = new org.json.JSONObject(data);
                            mCurTemp = json.optInt("ac_temp", -1);
                            mCurMode = json.optInt("ac_mode", -1);
                            mCurWindSpeed = json.optInt("ac_wind_speed", -1);
                        } catch (Exception e) {
                            
                        }
                    }
                    // The command runs only after a successful query that returned panel info. A
                    // failed query just ends the loading state.
                    if (panelInfo != null) {
                        controlDevice(position);
                    }
                }
            }
            
            @Override
            public void onError(Throwable e) {
                
                onComplete();
            }
            
            @Override
            public void onComplete() {
                
                if (mStatusListener != null) {
                    mStatusListener.onLoadingComplete();
                }
            }
        });
    }
    
    @Override
    public void controlDevice(int position) {
        
        // Starts from the cached state and replaces each -1 with its fallback before the position
        // adjusts it.
        int temp = mCurTemp == -1 ? mMinTemp : mCurTemp;
        
        int pwr;
        int mode = mCurMode == -1 ? Integer.parseInt(mSupportMode.substring(0, 1)) : mCurMode;
        int speed = mCurWindSpeed == -1 ? mSupportSpeed[0] : mCurWindSpeed;
        int key = 0;
        // The speed bounds are taken by position from the two ends of the array, not by comparing
        // values.
        int minSpeed = mSupportSpeed[0];
        int maxSpeed = mSupportSpeed[mSupportSpeed.length - 1];
        // 1 powers off. 2 and 3 switch to mode 1 or 4 only if that digit is listed. 4 and 5 step
        // the temperature, and 6 and 7 step the speed. Any other position, 0 included, powers on
        // with the cached settings.
        switch (position) {
            case 1: {
                pwr = 0;
            }
            break;
            case 2: {
                if (!mSupportMode.contains("1")) {
                    
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_device_function_no_support));
                    return;
                }
                mode = 1;
                pwr = 1;
            }
            break;
            case 3: {
                if (!mSupportMode.contains("4")) {
                    
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_device_function_no_support));
                    return;
                }
                
                mode = 4;
                pwr = 1;
            }
            break;
            case 4: {
                // Clamped by equality only. With min 16, a value of 16 stays 16 and a value of 22
                // becomes 21.
                temp = temp == mMinTemp ? mMinTemp : temp - 1;
                key = 3;
                pwr = 1;
            }
            break;
            case 5: {
                key = 2;
                temp = temp == mMaxTemp ? mMaxTemp : temp + 1;
                pwr = 1;
            }
            break;
            case 6: {
                
                // With speeds {0,1,2,3}, a current speed of 2 gives 3, and 3 stays 3.
                speed = speed == maxSpeed ? maxSpeed : speed + 1;
                key = 4;
                pwr = 1;
            }
            break;
            case 7: {
                
                // Uses <=, so a cached value below the first entry is lifted to that entry.
                speed = speed <= minSpeed ? minSpeed : speed - 1;
                key = 4;
                pwr = 1;
            }
            break;
            
            default:
                // 开机
                pwr = 1;
                break;
        }
        // Every command sends the full state, so each unchanged field is resent from the cache
        // alongside the changed one.
        final HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("ac_pwr", pwr);
        hashMap.put("ac_mode", mode);
        hashMap.put("ac_wind_speed", speed);
        hashMap.put("ac_temp", temp);
        hashMap.put("ac_key", key);
        hashMap.put("ac_freq", 38);
        // Each swing value is the first parsed digit, or 0 when none were parsed.
        hashMap.put("ac_wdirect", mUpDownDirect == null || mUpDownDirect.length == 0 ? 0 : mUpDownDirect[0]);
        hashMap.put("ac_left_right_direct", mLeftRightDirect == null || mLeftRightDirect.length == 0 ? 0 : mLeftRightDirect[0]);
        // The map is copied into an Object-valued map for setDevStatus. The original is kept so
        // onNext can read back exactly what was sent.
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.setDevStatus(new HashMap<String, Object>(hashMap))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
                
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    // On success the cache is updated from the values that were sent, not from the
                    // reply data.
                    setAirConditionControlData(hashMap.get("ac_pwr"), hashMap.get("ac_temp"), hashMap.get("ac_mode"), hashMap.get("ac_wind_speed"));
                } else {
                    BLHttpErrCodeMsgUtils.errorMsgShow(turnSwitchControlResult);
                }
            }
            
            @Override
            public void onError(Throwable e) {
                // A transport error shows a generic toast and leaves the cached state unchanged.
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1005));
                
                onComplete();
            }
            
            @Override
            public void onComplete() {
                
            }
        });
    }
    
    /**
     * Stores the sent state for later queries, mirrors it into the first four button items and
     * then pushes a status string.
     */
    private void setAirConditionControlData(int pwr, int temp, int mode, int speed) {
        // 空调控制后更新h5参数
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ac_pwr", pwr);
        jsonObject.put("ac_temp", temp);
        jsonObject.put("ac_mode", mode);
        jsonObject.put("ac_wind_speed", speed);
        // Uses the same store and keys that queryDeviceStatus reads, so a later query restores
        // these values.
        H5PrivateDataProvider.getInstance().writeData(mEndpointInfo.getEndpointId(), jsonObject.toJSONString());
        
        mAcOpen = pwr == 1;
        
        mCurTemp = temp;
        mCurMode = mode;
        mCurWindSpeed = speed;
        // 状态设置
        mSourceData.get(0).setSelect(mAcOpen);
        mSourceData.get(1).setSelect(!mAcOpen);
        mSourceData.get(2).setSelect(mAcOpen && mCurMode == 1);
        mSourceData.get(3).setSelect(mAcOpen && mCurMode == 4);
        // Every item after the first gets setLearn(mAcOpen), and index 0 keeps its current learn
        // state.
        for (int i = 1; i < mSourceData.size(); i++) {
            mSourceData.get(i).setLearn(mAcOpen);
        }
        if (mStatusListener != null) {
            
            mStatusListener.onDataChange();
            
            // 文案部分
            String result = BLMultiResourceFactory.text(R.string.common_device_quick_control_air_condition_status, getStatusText());
            int index = result.indexOf("\n");
            if (index > -1) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(result);
                spannableString.setSpan(new ForegroundColorSpan(BLAppUtils.getApp().getResources().getColor(R.color.text_emphasis)), index, result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(BLConvertUtils.sp2px(BLAppUtils.getApp(), 16), false), index, result.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                
                if (mStatusListener instanceof SimpleDeviceListener) {
                    ((SimpleDeviceListener) mStatusListener).onParamCallback(spannableString);
                }
            }
        }
    }
    
    /**
     * When off, only the off label is returned. When on, the result reads mode, speed, then
     * temperature. With the Fahrenheit setting, 26 is shown as c2f(26) with the F unit label.
     */
    private String getStatusText() {
        
        if (!mAcOpen) {
            //关
            return BLMultiResourceFactory.text(R.string.common_scene_switch_off_display);
        }
        String temperatureUnit = "℃";
        String temp = String.valueOf(mCurTemp);
        if (APPUserSetting.info().tempUnitIsF()) {
            temperatureUnit = BLMultiResourceFactory.text(R.string.common_me_setting_temperature_unit_f);
            temp = String.valueOf(APPUserSetting.info().c2f(mCurTemp));
        }
        return getModeText() + " " + getSpeedText() + " " + temp + temperatureUnit;
    }
    
    private String getSpeedText() {
        // A speed of 0 gets the auto label, and any other value is printed as a number after the
        // speed label.
        if (mCurWindSpeed != 0) {
            return BLMultiResourceFactory.text(R.string.common_function_wind_speed) + " " + mCurWindSpeed;
        }
        return BLMultiResourceFactory.text(R.string.common_ac_mode_auto);
    }
    
    private String getModeText() {
        // Mode 0 and any value not listed fall through to the auto label.
        switch (mCurMode) {
            case 1:// 制冷
                return BLMultiResourceFactory.text(R.string.common_ac_mode_cold);
            case 2:// 抽湿
                return BLMultiResourceFactory.text(R.string.common_ac_mode_dehum);
            case 3:// 送风
                return BLMultiResourceFactory.text(R.string.common_ac_mode_ventilate);
            case 4:// 制热
                return BLMultiResourceFactory.text(R.string.common_ac_mode_heat);
            default:// 自动
                return BLMultiResourceFactory.text(R.string.common_ac_mode_auto);
        }
    }
}
