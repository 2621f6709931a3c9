/*
 * Drives lamp shortcut buttons: position 0 toggles power, and positions 1 and 2 lower or raise
 * brightness by 10. putData reads the product profile to learn whether brightness exists and
 * whether relative brightness+/brightness- steps are available. execute queries once for the
 * current brightness when the device has brightness and none is cached yet. controlDevice sends a
 * single command and, on success, updates the cached power or brightness and hands the reply data
 * to the shared power-status store.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class LampShortcutDevice extends BaseShortcutDevice {
    
    /**
     * The profile is matched by substring, so a profile that contains "brightness+" also passes
     * the plain brightness check.
     */
    public static final String KEY_BRIGHTNESS = "brightness";
    public static final String FUCT_BRIGHTNESS_ADD = "brightness+";
    public static final String FUCT_BRIGHTNESS_SUB = "brightness-";
    public static final int      MIN_BRIGHTNESS = 0;
    public static final int      MAX_BRIGHTNESS = 100;
    
    /**
     * Starts as on, so the first power tap sends pwr 0 until a successful reply sets the real
     * state.
     */
    public boolean mLampOpen = true;
    /**
     * Stays -1 until a query or a successful absolute brightness command sets it.
     */
    public int     mCurBrightness = -1;
    public boolean mHaveBrightness;
    public boolean mHaveBrightnessAddSub;
    
    @Override
    public void execute(int position) {
        
        // Devices without brightness never query and go straight to the command.
        if (mHaveBrightness && mCurBrightness == -1) {
            
            queryDeviceStatus(position);
        } else {
            controlDevice(position);
        }
    }
    
    @Override
    public void queryDeviceStatus(final int position) {
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.queryDeviceStatus()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
                
                mStatusListener.onLoading();
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    
                    // If the reply has no brightness value, the cache stays -1 and controlDevice
                    // still runs.
                    Integer brightness = (Integer) EndpointControlDataUtils.checkOutItfValue(turnSwitchControlResult.getData(), KEY_BRIGHTNESS);
                    if (brightness != null) {
                        mCurBrightness = brightness;
                    }
                    controlDevice(position);
                }
            }
            
            @Override
            public void onError(Throwable e) {
                
                onComplete();
            }
            
            @Override
            public void onComplete() {
                
                mStatusListener.onLoadingComplete();
            }
        });
        
    }
    
    @Override
    public void controlDevice(int position) {
        
        if (!mLampOpen && position != 0) {
            //已处于关闭状态，控制位置亮度加、亮度减不用理会
            return;
        }
        // An endpoint with type flag 2 and an empty group device list gets a toast and no request
        // is sent.
        if (mEndpointInfo.getDevicetypeFlag() == 2 && mEndpointInfo.getGroupdevice().isEmpty()) {
            
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_device_no_not_control));
            return;
        }
        
        final HashMap<String, Integer> hashMap = new HashMap<>();
        
        // Each position puts at most one key into the map. Any other position leaves the map
        // empty, and the empty map is still passed to setDevStatus.
        switch (position) {
            case 0: {
                hashMap.put("pwr", mLampOpen ? 0 : 1);
            }
            break;
        
            case 1: {
                // With relative steps a fixed 10 is sent. Otherwise the target is computed here:
                // 35 becomes 25, and 5 becomes 0.
                if (mHaveBrightnessAddSub) {
                    hashMap.put(FUCT_BRIGHTNESS_SUB, 10);
                } else {
                    hashMap.put(KEY_BRIGHTNESS, Math.max(mCurBrightness - 10, MIN_BRIGHTNESS));
                }
            }
            break;
        
            case 2: {
                if (mHaveBrightnessAddSub) {
                    hashMap.put(FUCT_BRIGHTNESS_ADD, 10);
                } else {
                    // For example 95 becomes 100, because the result is capped at MAX_BRIGHTNESS.
                    hashMap.put(KEY_BRIGHTNESS, Math.min(mCurBrightness + 10, MAX_BRIGHTNESS));
                }
            }
            break;
        
            default:
                break;
        }
        
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.setDevStatus(new HashMap<String, Object>(hashMap))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
            
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    
                    // The key that was sent decides the update. A power command flips mLampOpen
                    // and the button states, and an absolute brightness command caches the new
                    // level. Relative steps leave mCurBrightness unchanged.
                    if (hashMap.get("pwr") != null) {
                        
                        mLampOpen = hashMap.get("pwr") == 1;
                        mSourceData.get(0).setSelect(mLampOpen);
                        // When off, every button after the power button is marked as not learned,
                        // which matches the early return for non-zero positions.
                        for (int i = 1; i < mSourceData.size(); i++) {
                            mSourceData.get(i).setLearn(mLampOpen);
                        }
                        mStatusListener.onDataChange();
                        
                    } else if (hashMap.get(KEY_BRIGHTNESS) != null) {
                        mCurBrightness = hashMap.get(KEY_BRIGHTNESS);
                    }
                    
                    // 设置设备状态到数据层
                    EndpointPwrStatusQueryHelper.getInstance().setEndpointStatus(mEndpointInfo.getEndpointId(), turnSwitchControlResult.getData());
                } else {
                    BLHttpErrCodeMsgUtils.errorMsgShow(turnSwitchControlResult);
                }
            }
            
            @Override
            public void onError(Throwable e) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1005));
            
                onComplete();
            }
            
            @Override
            public void onComplete() {
            
            }
        });
    }

    @Override
    public void putData(List<RmShortcutBtnInfo> btnData, BLEndpointInfo endpointInfo) {

        // Both flags are recomputed on every putData from the product profile of mEndpointInfo.
        super.putData(btnData, endpointInfo);
        
        // 判断是否有亮度
        mHaveBrightness = hasBrightness();
        // 判断亮度支持情况
        mHaveBrightnessAddSub = hasAddSubFunction();
    
    }

    private boolean hasBrightness() {
        
        String productId = mEndpointInfo.getProductId();
        String profileStr = EndpointProfileTools.profileStrByPid(productId);

        // A null profile counts as no brightness.
        return profileStr != null && profileStr.contains(KEY_BRIGHTNESS);
    }
    
    private boolean hasAddSubFunction() {
        
        String productId = mEndpointInfo.getProductId();
        String profileStr = EndpointProfileTools.profileStrByPid(productId);
        // Relative brightness is used only when both step functions appear in the profile.
        return profileStr != null && profileStr.contains(FUCT_BRIGHTNESS_ADD) && profileStr.contains(FUCT_BRIGHTNESS_SUB);
    }
}
