/*
 * Sends infrared button presses for remote types such as TV, set-top box and power devices. On the
 * first press it queries the device for the functions it has learned, which arrive as a
 * pipe-separated panel_func value, and keeps them in mFuncList. That press and every later one
 * then go through controlDevice. controlDevice sends the button's function only if the device
 * reports that function as learned; otherwise it prompts the user to learn it. mStatusListener
 * gets loading start and end events around the status query.
 */
package cn.com.broadlink.unify.app.main.activity.shortcut.device;

import android.text.TextUtils;

import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.RmShortcutBtnInfo;
import cn.com.broadlink.unify.app.main.presenter.HomeEndpointShortcutHelper;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*************************************************************************************************
 * 说 明 : 红外按按键转发通用设备
 *************************************************************************************************/
public class UniversalShortcutDevice extends BaseShortcutDevice {

    public static final String TAG = "UniversalShortcutDevice";

    /**
     * Null until a status query succeeds. After that it holds the learned function names for this
     * device object.
     */
    public List<String> mFuncList;
    public static final String KEY_FUNC = "panel_func";
    public static final String KEY_OP = "panel_op";

    @Override
    public void execute(int position) {
        // An empty list also triggers a new query, so a device that reported no functions is asked
        // again on each press.
        if (mFuncList == null || mFuncList.isEmpty()) {
            queryDeviceStatus(position);
        } else {
            controlDevice(position);
        }
    }

    @Override
    public void queryDeviceStatus(int position) {
        HomeEndpointShortcutHelper.getInstance()
                .deviceControl(mEndpointInfo, EndpointControlDataUtils.queryDeviceStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLStdControlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts on subscribe and ends in onComplete, which onError also
                        // reaches.
                        mStatusListener.onLoading();

                    }

                    @Override
                    public void onNext(BLStdControlResult value) {

                        // A failed or null result sends no command and shows no message; loading
                        // still ends through onComplete.
                        if (value != null && value.succeed()) {
                            String strFuc = (String) EndpointControlDataUtils.checkOutItfValue(
                                    value.getData(), KEY_FUNC);
                            BLLogUtils.i(TAG, "queryDeviceStatus func-> " + strFuc);
                            // The list is replaced, not appended to, so a query always reflects
                            // the device's current functions.
                            mFuncList = new ArrayList<>();
                            if (!TextUtils.isEmpty(strFuc)) {
                                // The pipe is escaped because split takes a regex. For example,
                                // "power|mute" gives ["power", "mute"].
                                String[] split = strFuc.split("\\|");
                                mFuncList.addAll(Arrays.asList(split));
                            }
                            controlDevice(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This forwards to onComplete so the loading indicator is dismissed after
                        // a failure too.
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
        BLLogUtils.d(TAG, "controlDevice " + position);
        RmShortcutBtnInfo btnInfo = mSourceData.get(position);
        // A button whose function the device has not learned shows a learn-first prompt instead of
        // sending a command.
        if (!mFuncList.contains(btnInfo.getFunction())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_button_no_go_study));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The command is panel_op 0 together with the button's function name under panel_func.
        map.put(KEY_OP, 0);
        map.put(KEY_FUNC, btnInfo.getFunction());
        HomeEndpointShortcutHelper.getInstance().deviceControl(mEndpointInfo, EndpointControlDataUtils.setDevStatus(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLStdControlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLStdControlResult value) {
                        if (value == null || !value.succeed()) {
                            BLHttpErrCodeMsgUtils.errorMsgShow(value);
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
}
