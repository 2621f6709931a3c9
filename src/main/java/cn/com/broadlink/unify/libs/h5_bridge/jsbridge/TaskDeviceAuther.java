/*
 * Asks the cloud to authorize a device, and checks the device's cloud ticket against the one the
 * page already holds. Each result goes back to the page through its Cordova callback. Both methods
 * run the network call on the IO scheduler and deliver results on the Android main thread. A parse
 * failure or a failed call answers with an empty success rather than an error, so the page sees no
 * payload instead of an error callback.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataDevAuthInfo;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamDeviceAuth;
import cn.com.broadlink.unify.libs.data_logic.common.data.ResultAuthQueryDevInfoList;
import cn.com.broadlink.unify.libs.data_logic.common.data.ResultDeviceAuth;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDeviceAuther {
    public void deviceAuth(BLEndpointInfo bleEndpointInfo, String param, CallbackContext callbackContext) {
        ParamDeviceAuth paramDeviceAuth = new ParamDeviceAuth();
        try {
            // The param string must be a JSON object. Only "extend" and the keys of "servicelist"
            // are read; the servicelist values are ignored.
            JSONObject param2JsonObject = new JSONObject(param);

            paramDeviceAuth.setExtend(param2JsonObject.optString("extend"));
            JSONObject serverlist = param2JsonObject.optJSONObject("servicelist");
            // A missing or non-object "servicelist" adds nothing. For example,
            // {"servicelist":{"a":1,"b":2}} adds "a" and "b" to the server list.
            Iterator<String> iterator = serverlist == null ? null : serverlist.keys();
            while (iterator != null && iterator.hasNext()) {
                String key = iterator.next();
                paramDeviceAuth.getServerlist().add(key);
            }

            paramDeviceAuth.setDid(bleEndpointInfo.getEndpointId());
            paramDeviceAuth.setPid(bleEndpointInfo.getProductId());
            // The device id and product id come from the endpoint, and the license id comes from
            // the SDK.
            paramDeviceAuth.setLid(BLLet.getLicenseId());
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed param JSON ends with an empty success, and no request is sent.
            callbackContext.success();
            return;
        }

        AppCommonService.Creater.newService(false).deviceAuth(paramDeviceAuth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDeviceAuth>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultDeviceAuth value) {
                        // The whole result object is serialized with fastjson and sent as a
                        // string.
                        callbackContext.success(JSON.toJSONString(value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbackContext.success();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deviceAuthCheck(BLEndpointInfo bleEndpointInfo, String ticket, CallbackContext callbackContext) {
        AppCommonService.Creater.newService(false).deviceAuthCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultAuthQueryDevInfoList>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultAuthQueryDevInfoList value) {

                        // Anything but a successful result that carries data answers with an empty
                        // success.
                        if (value != null && value.isSuccess() && value.getData() != null) {

                            try {
                                com.alibaba.fastjson.JSONObject resultJsonObject = null;
                                // Looks for entries whose did equals the endpoint id. The reply
                                // carries that did, the cloud's ticket and a status.
                                for (DataDevAuthInfo dataDevAuthInfo : value.getData()) {
                                    if (dataDevAuthInfo.getDid() != null && dataDevAuthInfo.getDid().equals(bleEndpointInfo.getEndpointId())) {
                                        resultJsonObject = new com.alibaba.fastjson.JSONObject();
                                        resultJsonObject.put("did", dataDevAuthInfo.getDid());
                                        resultJsonObject.put("ticket", dataDevAuthInfo.getTicket());

                                        // With no cloud ticket, status is 0 when the page has no
                                        // ticket either and 2 when it has one. With a cloud
                                        // ticket, status is 0 when the page's ticket equals it and
                                        // 1 otherwise. For example, cloud "t1" with page "t1"
                                        // gives 0, while page "t2" or an empty page ticket gives
                                        // 1.
                                        if (TextUtils.isEmpty(dataDevAuthInfo.getTicket())) {
                                            if (TextUtils.isEmpty(ticket)) {
                                                resultJsonObject.put("status", 0);
                                            } else {
                                                resultJsonObject.put("status", 2);
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(ticket) && ticket.equals(dataDevAuthInfo.getTicket())) {
                                                resultJsonObject.put("status", 0);
                                            } else {
                                                resultJsonObject.put("status", 1);
                                            }
                                        }
                                        // The callback is sent inside the loop, once for each
                                        // matching entry.
                                        callbackContext.success(resultJsonObject.toString());
                                    }
                                }
                                // When no entry matches, the reply has an empty ticket, with
                                // status 0 if the page also has no ticket and 2 if it has one.
                                // This is the same rule as the no-cloud-ticket case above.
                                if (resultJsonObject == null) {
                                    resultJsonObject = new com.alibaba.fastjson.JSONObject();
                                    resultJsonObject.put("did", bleEndpointInfo.getEndpointId());
                                    resultJsonObject.put("ticket",  "");
                                    if (TextUtils.isEmpty(ticket)) {
                                        resultJsonObject.put("status", 0);
                                    } else {
                                        resultJsonObject.put("status", 2);
                                    }
                                    callbackContext.success(resultJsonObject.toString());
                                }
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            callbackContext.success();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call also answers with an empty success.
                        callbackContext.success();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
