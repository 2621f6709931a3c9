/*
 * Controls a two-button power shortcut through the single pwr key. The first tap queries the
 * device once to learn its power state. controlDevice then sends the opposite of the tapped
 * button's flag. On success both flags and both buttons' selection are reset from the value sent,
 * and the second flag is always the inverse of the first.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

@Deprecated
public class PowerShortcutDevice extends BaseShortcutDevice {
    
    public static final String KEY_POWER = "pwr";
    /**
     * After any successful query or command, mPowerOpen2 is the negation of mPowerOpen1.
     */
    public boolean             mPowerOpen1;
    public boolean             mPowerOpen2;
    /**
     * Set once a query succeeds, after which execute skips the query.
     */
    public boolean             mUpdate;
    
    @Override
    public void execute(int position) {

        if (!mUpdate) {
            //未更新设备状态
            queryDeviceStatus(position);
        } else {
            
            controlDevice(position);
        }
    }
    
    @Override
    public void queryDeviceStatus(final int position) {
        
        // The query runs on the io scheduler and its reply is handled on the main thread, with the
        // loading callbacks around it.
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.queryDeviceStatus()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
                
                mStatusListener.onLoading();
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    
                    // The reported pwr value, where 1 sets mPowerOpen1 true and mPowerOpen2 false.
                    Integer pwr = (Integer) EndpointControlDataUtils.checkOutItfValue(turnSwitchControlResult.getData(), KEY_POWER);
                    BLLogUtils.i("PowerShortcutDevice", "power = " + pwr.toString());
                    
                    mUpdate = true;
                    mPowerOpen1 = pwr == 1;
                    mPowerOpen2 = !mPowerOpen1;
                    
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
    public void controlDevice(final int position) {

        final HashMap<String, Integer> hashMap = new HashMap<>();
        
        // Button 0 toggles against the first flag and any other position against the second. With
        // the device on, the flags are true and false, so button 0 sends 0 and button 1 sends 1.
        if (position == 0) {
            
            hashMap.put(KEY_POWER, mPowerOpen1 ? 0 : 1);
        } else {
            hashMap.put(KEY_POWER, mPowerOpen2 ? 0 : 1);
        }
        
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.setDevStatus(new HashMap<String, Object>(hashMap))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLStdControlResult>() {
            
            @Override
            public void onSubscribe(Disposable d) {
            
            }
            
            @Override
            public void onNext(BLStdControlResult turnSwitchControlResult) {
                
                if (turnSwitchControlResult != null && turnSwitchControlResult.succeed()) {
                    
                    // The map always holds KEY_POWER here, because it is filled above before the
                    // request.
                    if (hashMap.get(KEY_POWER) != null) {
                        
                        // The first button's flag follows the sent value and the second flag is
                        // set to its opposite. On failure both flags are left unchanged.
                        if (position == 0) {
                            
                            mPowerOpen1 = hashMap.get(KEY_POWER) == 1;
                            mPowerOpen2 = !mPowerOpen1;
                        } else {
                            
                            mPowerOpen1 = hashMap.get(KEY_POWER) == 1;
                            mPowerOpen2 = !mPowerOpen1;
                        }
                        
                        // Only the first two items are updated before the listener is told to
                        // redraw.
                        mSourceData.get(0).setSelect(mPowerOpen1);
                        mSourceData.get(1).setSelect(mPowerOpen2);
                        mStatusListener.onDataChange();
                    }
                } else {
                    BLHttpErrCodeMsgUtils.errorMsgShow(turnSwitchControlResult);
                }
            }
            
            @Override
            public void onError(Throwable e) {
            
                // Errors show nothing to the user and leave both flags unchanged.
                onComplete();
            }
            
            @Override
            public void onComplete() {
            
            }
        });
    }
}
