/*
 * Sends a TV channel number to an endpoint as a series of single-key panel commands, and turns the
 * same keys into linkage actions. controlChannel records the watch, then sends the keys of the
 * channel's serial in order off the main thread, pausing after each success and stopping at the
 * first failure. It shows a progress dialog meanwhile and reports the outcome to the user on the
 * main thread. deviceLinkageActions runs each key through the SDK control call to get its control
 * data and builds one devControl action per key on an all-or-nothing basis. Both paths use
 * channelFuncs and channelCmd to turn the serial into per-key control parameters.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.fastjson.BLJSON;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.app.tvguide.alert.AlertTvDeviceListFragment;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPickerProgram;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TVDeviceController {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully constructed instance.
     */
    public static volatile TVDeviceController mInstance;

    public static TVDeviceController getInstance() {
        if (mInstance == null) {
            synchronized (TVDeviceController.class) {
                if (mInstance == null) {
                    mInstance = new TVDeviceController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the standard control parameter for one panel key: panel_func carries the key token
     * and panel_op is 0.
     */
    public BLStdControlParam channelCmd(String serial) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("panel_op", 0);
        param.put("panel_func", serial);
        return EndpointControlDataUtils.setDevStatus(param);
    }

    /**
     * Splits the serial into one token per character and sends "." as the token "dot"; a null
     * serial yields an empty array. Example: "12.5" gives ["1", "2", "dot", "5"].
     */
    private String[] channelFuncs(TVChannelInfo channelInfo) {

        String[] funcs = new String[]{};
        if (channelInfo.getSerial() != null) {
            funcs = new String[channelInfo.getSerial().length()];
            for (int i = 0; i < channelInfo.getSerial().length(); i++) {
                String func = channelInfo.getSerial().substring(i, i + 1);
                if (".".equals(func)) {
                    func = "dot";
                }
                funcs[i] = func;
            }
        }
        return funcs;
    }

    public void controlChannel(final Activity activity, final BLEndpointInfo endpointInfo, final TVChannelInfo channelInfo,
                               final AlertTvDeviceListFragment.OnOperationDeviceListener listener) {

        // Records the watch with the user id, channel serial and name, and endpoint id before any
        // key is sent, so it is recorded whether or not control succeeds.
        BLDataPickerProgram.watchChannel(BLAccountCacheHelper.userInfo().getUserId(), channelInfo.getSerial(), channelInfo.getChannel(), endpointInfo.getEndpointId());
        Observable.just(channelFuncs(channelInfo))
                .map(new Function<String[], BLBaseResult>() {
                    @Override
                    public BLBaseResult apply(String[] strings) throws Exception {
                        // This preset result with error -3004 reaches onNext only when there are
                        // no keys, because otherwise the loop replaces it.
                        BLBaseResult result = new BLBaseResult();
                        result.setError(-3004);
                        for (String func : strings) {
                            // Keys go out one at a time in serial order, and the first failed
                            // result is returned at once, so later keys are not sent. Every
                            // success, including the last one, holds the io thread for 500 ms, so
                            // a three-key serial takes at least 1.5 s plus the control calls.
                            result = BLEndpointSDKHelper.dnaCtrl(endpointInfo, channelCmd(func));
                            if (!result.succeed()) {
                                return result;
                            } else {
                                SystemClock.sleep(500);
                            }
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    private BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs on the subscribing thread before the work starts, so
                        // the dialog appears at once; onComplete or onError dismisses it.
                        progressDialog = BLProgressDialog.createDialog(activity);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull BLBaseResult result) {
                        if (!result.succeed()) {
                            // Status -4299 opens an alert whose confirm button navigates to the
                            // endpoint's main page; any other failure shows the error message for
                            // that result.
                            if (result.getStatus() == -4299) {
                                BLAlertDialog.Builder(activity)
                                        .setMessage(BLMultiResourceFactory.text(R.string.common_program_list_learn))
                                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_program_list_learn_button), new BLAlertDialog.OnBLDialogBtnListener() {
                                            @Override
                                            public void onClick(Button button) {
                                                IntoDeviceMainPageHelper pageHelper = new IntoDeviceMainPageHelper(activity);
                                                pageHelper.navigation(endpointInfo);
                                            }
                                        }).show();
                            } else {
                                BLHttpErrCodeMsgUtils.errorMsgShow(result);
                            }
                        } else {
                            // listener is optional; on success it is notified before the toast is
                            // shown.
                            if (listener != null) {
                                listener.onSuccess();
                            }

                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_program_list_jump_success));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        progressDialog.dismiss();
                        // A null result is passed, so the message shown does not depend on the
                        // thrown error.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }

                });
    }

    /**
     * Returns null when any control call fails or cannot be parsed. It returns an empty list when
     * there are no keys or any key produced no usable control data, and otherwise one action per
     * key in key order.
     */
    public List<IFTActionData> deviceLinkageActions(BLEndpointInfo endpointInfo, TVChannelInfo channelInfo) {

        List<IFTActionData> actionDataList = new ArrayList<>();
        String[] funcs = channelFuncs(channelInfo);
        for (String serial : funcs) {
            // With a gateway id, the call is addressed to the gateway with the endpoint as the
            // sub-device; without one, it goes to the endpoint alone.
            BLStdControlParam param = channelCmd(serial);
            // SDK方法
            String resultString = BLLet.Controller.dnaControl(TextUtils.isEmpty(endpointInfo.getGatewayId()) ?
                    endpointInfo.getEndpointId() : endpointInfo.getGatewayId(), TextUtils.isEmpty(endpointInfo.getGatewayId()) ? null :
                    endpointInfo.getEndpointId(), JSON.toJSONString(param), "dev_data", null);

            BaseDataResult<JSONObject> baseDataResult = null;
            // A null or unsuccessful response aborts the whole method with null and drops any
            // actions already built.
            baseDataResult = BLJSON.parseObject(resultString, BaseDataResult.class);
            if (baseDataResult == null || !baseDataResult.isSuccess()) {
                return null;
            }

            if (baseDataResult.getData() != null) {
                // ctrldata in the response data is Base64; it is decoded and then turned into a
                // hex string.
                String base64Data = baseDataResult.getData().getString("ctrldata");
                if (!TextUtils.isEmpty(base64Data)) {
                    byte[] byts = Base64.decode(base64Data, Base64.NO_WRAP);
                    String str = BLConvertUtils.bytes2HexStr(byts);
                    // The first 8 hex characters (4 bytes) are dropped and the rest becomes the
                    // irda code; 8 hex characters or fewer add no action for this key. Example: a
                    // 12-byte payload gives 24 hex characters, of which the last 16 are kept.
                    if (str != null && str.length() > 8) {
                        String codeHexStr = str.substring(8);
                        BLLogUtils.i("codeHexStr:" + codeHexStr);

                        IFTActionData actionData = new IFTActionData();
                        actionData.setType("devControl");
                        IFTActionDataDevice dataDevice = new IFTActionDataDevice();
                        dataDevice.setEndpointId(endpointInfo.getEndpointId());

                        dataDevice.setContentInfo(EndpointControlDataUtils.setDevStatus("irda", codeHexStr));
                        JSONObject extend = new JSONObject();
                        extend.put("did", endpointInfo.getEndpointId());
                        extend.put("gatewayDid", endpointInfo.getGatewayId());
                        JSONObject extendWrapper = new JSONObject();
                        // h5Extend holds the did/gatewayDid object as a JSON string, and the
                        // wrapper is itself stored as a string, so the ids are encoded twice.
                        extendWrapper.put("h5Extend", extend.toJSONString());
                        dataDevice.setExtend(extendWrapper.toJSONString());
                        actionData.setDataInfo(dataDevice);

                        actionDataList.add(actionData);
                    }
                }
            }
        }

        // Any key that added nothing makes the count differ from funcs.length, and the list is
        // emptied so a partial set of keys is never returned. Example: for serial "12", if the
        // second key has no ctrldata there is one action, 1 ≠ 2, so an empty list is returned.
        if(actionDataList.size() != funcs.length){
            actionDataList.clear();
        }
        return actionDataList;
    }
}
