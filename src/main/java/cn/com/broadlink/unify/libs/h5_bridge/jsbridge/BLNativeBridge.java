/*
 * Serves the JavaScript side of a Cordova web view. execute receives an action name and a JSON
 * argument array, and runAction dispatches on that name to one handler per action. Each handler
 * reads its first argument, usually JSON object text, and then calls the SDK, a helper from the
 * lazily built BLJSBridgeContainer, or a page or function service inherited from the superclass,
 * and answers through the CallbackContext. Some handlers reply at once, others hand the callback
 * to a thread, an Rx chain or a native page that replies later, and several never reply.
 * shouldAllowBridgeAccess, backed by isAppServerUrl, decides which page URLs may reach this bridge
 * at all.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import app.payment.alipay.PayExecutor;
import app.payment.alipay.PayListener;
import app.payment.alipay.PayTask;
import app.payment.alipay.util.CodecUtils;

import cn.com.broadlink.broadlinkrfswitch.BLRFCustomSwitchLearningCode;
import cn.com.broadlink.broadlinkrfswitch.BLRFSwitch;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLProfileStringResult;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNavStatusBarUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.ui.activity.BLBaseActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.pay.PayVoiceBroadcastServicer;
import cn.com.broadlink.unify.libs.data_logic.device.pay.VoiceTextPlayTask;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.FileLibraryUploadFileHelper;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.UploadFileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_picker.BLDataPicker;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.h5_bridge.data.JSDeviceInfo;
import cn.com.broadlink.unify.libs.h5_bridge.tools.BLJSBridgeContainer;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.data.AcIrCodeProfile;

import com.alibaba.fastjson.JSON;


import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLNativeBridge extends CordovaPluginAppService {

    /**
     * Log tag for the action and argument lines written in execute.
     */
    public static final String TAG = "BLNativeBridge";

    /**
     * Built on the first execute call and kept for the plugin's life. The device, room, scene and
     * family handlers dereference it without a check, so it must exist before runAction
     * dispatches.
     */
    public BLJSBridgeContainer mBLJSBridgeContainer;

    /**
     * Entry point for every call from JavaScript. param may be null here, and only init,
     * subDeviceList, selectPicture, openProductConfigPage and cordovaLoading test for that; the
     * other handlers call param.length() directly.
     */
    @Override
    public boolean execute(String action, JSONArray param, CallbackContext bridge) throws JSONException {

        // Created here, ahead of dispatch, because handlers such as deviceList and sceneList use
        // the container without checking it.
        if (mBLJSBridgeContainer == null) {
            mBLJSBridgeContainer = new BLJSBridgeContainer();
        }

        // The raw argument text is logged as well, so anything the page sends, including payment
        // or auth JSON, reaches the debug log.
        BLLogUtils.d(TAG, "action:" + action);

        if (param != null) {
            BLLogUtils.d(TAG, "param:" + param.toString());
        }

        return runAction(action, param, bridge);
    }

    /**
     * Maps each action string to its handler by exact, case-sensitive match. A null or empty
     * action, or any name not listed, falls through to false, which Cordova takes as an action the
     * plugin does not know. A recognised handler's boolean is passed back unchanged.
     */
    private boolean runAction(String action, JSONArray param, CallbackContext bridge) throws JSONException {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "init"://初始化
                    return init(param, bridge);
                case "deviceinfo"://当前设备信息
                    return curControlDeviceInfo(bridge);
                case "devicecontrol"://设备控制
                    return deviceControl(param, bridge);
                case "getDeviceProfile"://设备协议加载
                    return queryDevProfile(param, bridge);
                case "getDeviceRoom"://设备房间信息
                    return deivceRoomInfo(param, bridge);
                case "getDeviceVirtualGroups":
                    return deviceLoadInfo(param, bridge);
                case "getDeviceList"://设备列表
                    return deviceList(bridge);
                case "getLinkageList":
                    return getLinkageList(bridge);
                case "getUserInfo"://用户信息
                    return getUserInfo(bridge);
                case "getFamilyInfo"://家庭信息
                    return getFamilyInfo(bridge);
                case "getFamilySceneList"://全屋场景
                    return sceneList(bridge);
                case "wifiInfo"://当前连接的WIFI信息
                    return wifiInfo(bridge);
                case "httpRequest"://网络请求
                    return httpRequerst(param, bridge);
                case "cloudServices"://云服务
                    return cloudService(param, bridge);
                case "openDeviceControlPage":
                    return openControlPage(param, bridge);
                case "getGetwaySubDeviceList":
                    return subDeviceList(param, bridge);
                case "closeWebView":
                    return closeWebViewActivity();
                case "addDeviceToFamily"://添加已经配置好的设备到家庭
                    return addDeviceToFamily(param, bridge);
                case "deleteFamilyDeviceList":
                    return deleteFamilyDeviceList(param, bridge);
                case "gpsLocation"://获取当前设备地理位置
                    return gpsLocation(bridge);
                case "openUrl":
                    return openUrl(param, bridge);
                case "addDeviceListToFamily":
                    return addDeviceListToFamily(param, bridge);
                case "openDevicePropertyPage":
                    return openDevicePropertyPage();
                case "addDeviceToNetworkInit":
                    return addDeviceToNetworkInit(param, bridge);
                case "h5DataUpload":
                    return h5DataUpload(param, bridge);
                case "phoneVibrate":
                    return phoneVibrate(bridge);
                case "openSupportPage":
                    return openSupportPage(bridge);
                case "deviceLinkageParamsSet":
                    return deviceLinkageParamsSet(param, bridge);
                case "getSystemSettings"://系统设置
                    return systemSettinsInfo(bridge);
                case "openGatewaySubProductCategoryListPage":
                    return openGatewaySubProductCategoryListPage(param, bridge);
                case "openProductAddPage":
                    return openProductAddPage(param, bridge);
                case "cloudAcDownload"://云端空调码库下载
                    return downloadCloudAcIrCode(param, bridge);
                case "cloudAcIrCode":
                    return cloudAcIrCode(param, bridge);
                case "randomIRCode"://随机码
                    return randomIrCode(param, bridge);
                case "deviceAuth"://设备授权
                    return deviceAuth(param, bridge);
                case "checkDeviceAuth"://设备授权检测
                    return deviceAuthCheck(param, bridge);
                case "getAppSettings"://配置设置
                    return getAppSetting(bridge);
                case "selectPicture"://选择图片
                    return selectPicture(param, bridge);
                case "h5PrivateData"://数据存储
                    return h5PrivateData(param, bridge);
                case "openQrScanPage"://二维码扫描
                    return qrScan(param, bridge);
                case "openProductConfigPage":
                    return openProductConfigPage(param, bridge);
                case "cordovaLoading":
                    return cordovaLoading(param, bridge);
                case "addScenePage":
                    return addScenePage(param, bridge);
                case "getVoiceBroadcastEnable":
                    return getVoiceBroadcastEnable(bridge);
                case "setVoiceBroadcastEnable":
                    return setVoiceBroadcastEnable(param, bridge);
                case "setNavigationStatusBar":
                    return setNavigationStatusBar(param, bridge);
                case "openDeviceVirtualGroupsSetPage":
                    return openDeviceVirtualGroupsSetPage(param, bridge);
                case "voicePlay":
                    return voicePlay(param, bridge);
                case "broadlinkPay":
                    return broadlinkPay(param, bridge);
                case "openFileLibrarySelectPage":
                    return openFileLibrarySelectPage(param, bridge);
                case "fileLibraryUploadFile":
                    return fileLibraryUploadFile(param, bridge);
            }
        }
        return false;
    }

    /**
     * Applies the page's night-mode flag, then replies with version and platform data.
     * supportNightMode defaults to false both when no argument comes and when the key is missing.
     * When the UI service is null, the flag is simply dropped. The first argument must be JSON
     * object text, or JSONException leaves execute.
     */
    private boolean init(JSONArray param, CallbackContext bridge) throws JSONException {
        JSONObject object;

        boolean supportNightMode = false;
        if (param != null && param.length() > 0) {
            object = new JSONObject(param.getString(0));
            supportNightMode = object.optBoolean("supportNightMode", false);
        }
        if (mIAppAppServiceByUI != null) {
            mIAppAppServiceByUI.setSupportNightMode(supportNightMode);
        }

        // The bridge version literal appears both in this log line and in the reply below; the two
        // must be changed together to stay equal.
        BLLogUtils.d("version:2.9.16");
        BLLogUtils.d("appid:" + BLAppUtils.getApp().getPackageName());
        object = new JSONObject();
        object.put("version", "2.9.16");
        object.put("appVersionCode", BLAppUtils.getAppVersionCode());
        object.put("appVersionName", BLAppUtils.getAppVersionName());

        object.put("platform", "android");
        object.put("", BLLet.getLicenseId());
        object.put("license", BLLet.getLicense());
        object.put("appid", BLAppUtils.getApp().getPackageName());
        object.put("cloudPlatform", "serverCluster");
        object.put("language", BLPhoneUtils.getLanguage());
        // The reply is the object serialised to text, so the page receives a JSON string to parse.
        bridge.success(object.toString());
        return true;
    }

    /**
     * Describes the endpoint the hosting page controls. For a device behind a gateway, the gateway
     * id becomes deviceID and the endpoint's own id becomes subDeviceID. Example: gatewayId G1
     * with endpointId E7 gives deviceID G1 and subDeviceID E7, while an empty gatewayId gives
     * deviceID E7 and no sub id. The method returns false without a reply when no endpoint is set.
     */
    private boolean curControlDeviceInfo(CallbackContext bridge) {
        BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
        String deviceId,sDeviceId=null;
        if(deviceInfo==null) {
            return false;
        }
        deviceId = TextUtils.isEmpty(deviceInfo.getGatewayId())?deviceInfo.getEndpointId():deviceInfo.getGatewayId();
        sDeviceId = TextUtils.isEmpty(deviceInfo.getGatewayId())?null:deviceInfo.getEndpointId();
        JSDeviceInfo jsDeviceInfo= new JSDeviceInfo();
        jsDeviceInfo.setDeviceStatus(BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(deviceInfo));
        jsDeviceInfo.setDeviceID(deviceId);
        jsDeviceInfo.setSubDeviceID(sDeviceId);
        jsDeviceInfo.setDeviceName(deviceInfo.getFriendlyName());
        jsDeviceInfo.setDeviceMac(deviceInfo.getMac());
        jsDeviceInfo.setProductID(deviceInfo.getProductId());
        // vDevice is true only while DeviceModeConfig.type is VIRTUAL; it reflects a static mode
        // setting, not anything read from the endpoint.
        jsDeviceInfo.setVDevice(DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL?true:false);
        jsDeviceInfo.setDevicetypeflag(deviceInfo.getDevicetypeFlag());
        // The cookie string is parsed twice, once for the heartbeat host and once for the AES key;
        // both values come from the same cookie.
        jsDeviceInfo.setHeartbeatHost(EndpointUtils.endpointCookieInfo(deviceInfo.getCookie()).getHeartbeatHost());
        jsDeviceInfo.setKey(EndpointUtils.endpointCookieInfo(deviceInfo.getCookie()).getAeskey());
        // Group members are listed only when devicetypeFlag is 2, each as a JSDeviceInfo carrying
        // just its endpoint id. For any other flag, groupDevices is left as JSDeviceInfo builds
        // it.
        if(deviceInfo.getDevicetypeFlag() == 2) {
            for(BLGroupItemInfo item:deviceInfo.getGroupdevice()){
                JSDeviceInfo subInfo = new JSDeviceInfo();
                subInfo.setDeviceID(item.getEndpointId());
                jsDeviceInfo.getGroupDevices().add(subInfo);
            }
        }
        // Serialised with fastjson from the bean's getters, unlike most replies here, which are
        // assembled with org.json.
        bridge.success(JSON.toJSONString(jsDeviceInfo));
        return true;
    }

    /**
     * Loads the profile for a product id through the SDK and returns it together with the UI
     * string script for the same pid. The profile text is reparsed into a JSONObject so that it
     * nests as an object, not as an escaped string; malformed profile text throws out of execute.
     * A failed or null SDK result gets an empty success, and an empty param array gets no reply.
     */
    private boolean queryDevProfile(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String pid = object.optString("pid");
            // optString yields empty text for a missing key, so this test lets a call without pid
            // go on to the SDK.
            if (pid != null) {
                BLProfileStringResult profileResult = BLLet.Controller.queryProfileByPid(pid);
                if (profileResult != null && profileResult.succeed()) {
                    JSONObject resultObj = new JSONObject();
                    JSONObject profileObj = new JSONObject(profileResult.getProfile());
                    resultObj.put("profile", profileObj);
                    resultObj.put("description", EndpointResPathProvider.uiStringJSContent(pid));
                    bridge.success(resultObj.toString());
                } else {
                    bridge.success();
                }
            }
        }
        return true;
    }

    /**
     * Looks up the device by did, reads its roomId and returns that room's JSON. getString throws
     * when the device JSON lacks roomId. When the device is unknown, deviceInfo returns null and
     * no reply is sent.
     */
    private boolean deivceRoomInfo(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String did = object.optString("did");
            String deviceJson = mBLJSBridgeContainer.getDeviceJSBridger().deviceInfo(did);
            if (deviceJson != null) {
                String roomId = new JSONObject(deviceJson).getString("roomId");
                String roomJson = mBLJSBridgeContainer.getRoomBridger().roomInfo(roomId);
                bridge.success(roomJson);
            }
        }
        return true;
    }

    /**
     * Returns the virtual group info for the did in the first argument. With no argument, it uses
     * the endpoint the page controls, and that fallback dereferences endpointInfo() directly, so
     * an endpoint must be set.
     */
    private boolean deviceLoadInfo(JSONArray param, CallbackContext bridge) throws JSONException {
        String did;
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            did = object.optString("did");
        } else {
            did = mIAppServiceByDeviceH5.endpointInfo().getEndpointId();
        }
        bridge.success(mBLJSBridgeContainer.getDeviceJSBridger().deviceVGroupInfo(did));
        return true;
    }

    /**
     * Expects four positional strings (device id, sub-device id, data and command) plus an
     * optional fifth extend string. getString throws JSONException for any of the first four that
     * is missing, before a thread starts. The control call runs on its own thread, so execute
     * returns true at once and the result reaches the page later through the callback.
     */
    private boolean deviceControl(JSONArray param, final CallbackContext bridge) throws JSONException {
        final String did = param.getString(0);
        final String sDid = param.getString(1);
        final String dataStr = param.getString(2);
        final String cmdStr = param.getString(3);
        String extendStr = null;
        if(param.length() >= 5) {
            extendStr = param.getString(4);
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and extendStr is assigned twice.
        final String finalExtendStr = extendStr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Whatever text deviceControl returns, including null, is passed straight to
                // success.
                String result = mBLJSBridgeContainer.getDeviceJSBridger().deviceControl(did,sDid,dataStr,cmdStr, finalExtendStr);
                bridge.success(result);
            }
        }).start();
        return true;
    }

    /**
     * Replies only when the container supplies a scene helper. Otherwise the call returns true and
     * the page gets no answer.
     */
    private boolean sceneList(CallbackContext bridge) throws JSONException {
        if (mBLJSBridgeContainer.getSceneJSBridger() != null) {
            String sceneListJson = mBLJSBridgeContainer.getSceneJSBridger().sceneList();
            bridge.success(sceneListJson);
        }
        return true;
    }

    private boolean deviceList(CallbackContext bridge) {
        bridge.success(mBLJSBridgeContainer.getDeviceJSBridger().deivceList());
        return true;
    }

    /**
     * Reads the SSID of the current Wi-Fi connection through the hosting activity and returns it
     * under ssid.
     */
    private boolean wifiInfo(CallbackContext bridge) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("ssid", BLNetworkUtils.wifiSSID(cordova.getActivity()));
        bridge.success(object.toString());
        return true;
    }

    /**
     * The JSON request text and the callback go to TaskJsBridgeHttpRequest; this method returns
     * before that task produces anything.
     */
    private boolean httpRequerst(JSONArray param, CallbackContext bridge) throws JSONException {
        String json = param.getString(0);
        TaskJsBridgeHttpRequest taskJsBridgeHttpRequest = new TaskJsBridgeHttpRequest(bridge);
        taskJsBridgeHttpRequest.execute(json);
        return true;
    }

    private boolean cloudService(JSONArray param, CallbackContext bridge) throws JSONException {
        String json = param.getString(0);
        // Each call creates a new cached thread pool to run the cloud-service task instead of
        // sharing one executor.
        new TaskJsBridgeCloudService(json, bridge).executeOnExecutor(Executors.newCachedThreadPool());
        return true;
    }

    /**
     * JS交互控制界面
     */
    private boolean openControlPage(JSONArray param, CallbackContext bridge) throws JSONException {
        // Opens the native device page for the sub-device id when sdid is given and for did
        // otherwise. For example, did D1 with sdid S4 opens S4, and did D1 with no sdid opens D1.
        // No reply is sent, and the handler returns false.
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String did = object.optString("did");
            String sdid = object.optString("sdid");
            HashMap<String, Object> map = new HashMap<>();
            map.put("did", TextUtils.isEmpty(sdid) ? did : sdid);
            if (mIAppAppServiceByUI != null) {
                mIAppAppServiceByUI.openNativePage("/device/h5", map, null);
            }
        }
        return false;
    }

    /**
     * 批量添加到家庭
     */
    private boolean addDeviceListToFamily(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            JSONArray deviceList = object.optJSONArray("deviceList");
            if (deviceList != null) {
                if (deviceList.length() > 0) {
                    JSONArray infoList = new JSONArray();
                    for (int i = 0; i < deviceList.length(); i++) {
                        JSONObject item = deviceList.getJSONObject(i);
                        JSONObject deviceInfo = item.optJSONObject("deviceInfo");
                        infoList.put(deviceInfo);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("deviceList", infoList.toString());
                    mIAppAppServiceByUI.openNativePage("/product/addlist", map, null);
                }
            }

        }
        return false;
    }

    /**
     * 将配网完成的设备添加到SDK
     */
    private boolean addDeviceToNetworkInit(JSONArray param, CallbackContext bridge) throws JSONException {
        // Builds a BLDNADevice from the page's JSON and registers it with the SDK controller, then
        // replies status 0 without looking at what addDevice reports. Parse errors in
        // parseDeviceInfo throw out before the reply.
        if (param.length() > 0) {
            String json = param.getString(0);
            BLDNADevice device = parseDeviceInfo(json);
            BLLet.Controller.addDevice(device);
            JSONObject object = new JSONObject();
            object.put("status", 0);
            bridge.success(object.toString());
        }
        return true;
    }

    /**
     * 关闭当前页面
     */
    private boolean closeWebViewActivity() {
        // Casts the host activity to BLBaseActivity, so any other activity type raises
        // ClassCastException. finish ends the page without a reply.
        BLBaseActivity activity = (BLBaseActivity) cordova.getActivity();
        activity.finish();
        return true;
    }

    /**
     * Takes two positional strings, device and product, and hands them unchanged to the add page.
     * A one-element array makes getString(1) throw. No reply is sent, and the handler returns
     * false.
     */
    private boolean addDeviceToFamily(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String device = param.getString(0);
            String product = param.getString(1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("device", device);
            map.put("product", product);
            mIAppAppServiceByUI.openNativePage("/product/add", map, null);
        }
        return false;
    }

    /**
     * 转换为设备对象
     */
    private BLDNADevice parseDeviceInfo(String s) throws JSONException {
        JSONObject object = new JSONObject(s);
        BLDNADevice device = new BLDNADevice();
        device.setpDid(object.optString("pDid"));
        device.setDid(object.optString("did"));
        device.setPid(object.optString("pid"));
        device.setName(object.optString("name"));
        device.setId(object.optInt(""));
        device.setKey(object.optString("key"));
        // Characters 20 to 31 of did, twelve in all, are taken as the raw MAC and formatted by
        // EndpointUtils.macFormat.
        String mac = device.getDid().substring(20, 32);
        device.setMac(EndpointUtils.macFormat(mac));
        // Characters 24 to 27 of pid are read as hexadecimal and narrowed to int. For example, a
        // slice of 2712 is 0x2712, which gives 10002.
        device.setType((int) BLConvertUtils.hexto10(device.getPid().substring(24, 28)));
        return device;
    }

    /**
     * Reports the cached account, including the login session string, so every page able to call
     * the bridge receives the user's session. shouldAllowBridgeAccess is what limits which pages
     * those are.
     */
    private boolean getUserInfo(CallbackContext bridge) throws JSONException {
        BLAccountCacheHelper userInfo = BLAccountCacheHelper.userInfo();
        JSONObject object = new JSONObject();
        object.put("userId", userInfo.getUserId());
        object.put("nickName", userInfo.getUserNickName());
        object.put("userName", userInfo.getAccount());
        object.put("userIcon", userInfo.getUserIconPath());
        object.put("loginSession", userInfo.getSession());
        bridge.success(object.toString());
        return true;
    }

    private boolean getFamilyInfo(CallbackContext bridge) throws JSONException {
        // Passes null to familyInfo; what that selects is decided inside the family helper.
        bridge.success(mBLJSBridgeContainer.getFamilyJsBridger().familyInfo(null));
        return true;
    }

    /**
     * Asks the function service for the location and forwards its result text as the reply. When
     * the service is null, no reply is sent.
     */
    private boolean gpsLocation(final CallbackContext bridge) {
        if (mAppFunctionService != null) {
            mAppFunctionService.gpsLocation(cordova.getContext(), new INativePageCallbacker() {
                @Override
                public void onBack(String result) {
                    bridge.success(result);
                }
            });
        }
        return true;
    }

    private boolean openUrl(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String url = object.optString("url");
            String platform = object.optString("platform");
            // optString never returns null, so the url test always passes, and the choice rests on
            // platform alone.
            if (url != null && (TextUtils.isEmpty(platform) || platform.equals("app"))) {
                if (url.startsWith("http") || url.startsWith("file://")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    mIAppAppServiceByUI.openNativePage("/common/web", map, null);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // startActivity throws ActivityNotFoundException when nothing on the device
                // handles the URI, and this method does not catch it.
                cordova.getActivity().startActivity(intent);
            }
        }
        return true;
    }

    private boolean deleteFamilyDeviceList(JSONArray param, CallbackContext bridge) throws JSONException {
        return true;
    }

    private boolean getLinkageList(CallbackContext bridge) {
        return true;
    }

    /**
     * Lets the web view load any resource; only bridge access is filtered.
     */
    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    /**
     * Only the app's local pages (file://) and the pages of its own servers reach the bridge, which
     * hands out the session, the devices and the app's requests.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // A null url is refused first. A file URL passes on its scheme alone, whatever its path.
        return url != null && (url.startsWith("file://") || isAppServerUrl(url));
    }

    /**
     * Whether url, absolute or relative to the app's server, is an https address of one of the
     * servers AppServiceFactory.init was given; it is read as the app's http client reads it, and
     * host names are case-blind.
     */
    static boolean isAppServerUrl(String url) {
        // The added slash makes relative URLs resolve below BASE_URL's path. Against a base ending
        // in /api/, page.html becomes /api/page.html, whereas without the slash the last segment
        // would be replaced. If BASE_URL cannot be parsed, base is null and every url is refused.
        HttpUrl base = HttpUrl.parse(AppServiceFactory.BASE_URL + "/");
        HttpUrl target = base != null && url != null ? base.resolve(url) : null;
        // resolve returns null for targets it cannot read as http or https, and a plain http
        // result is refused here as well, so only https reaches the host comparison.
        if (target == null || !target.isHttps()) {
            return false;
        }
        for (String host : new String[]{AppServiceFactory.HOST, AppServiceFactory.VT_HOST, AppServiceFactory.FILE_LIB_HOST}) {
            HttpUrl server = host != null ? HttpUrl.parse("https://" + host) : null;
            // HttpUrl lowercases host names when it parses, which makes this equals case-blind.
            // The whole host must match, so a subdomain of a listed host is refused.
            if (server != null && server.host().equals(target.host()) && server.port() == target.port()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        // Navigation is left open to any URL; bridge access is still checked separately for each
        // page.
        return true;
    }


    /**
     * 设备dashboard的自定义页面
     */
    private boolean openDevicePropertyPage() throws JSONException {
        // Opens the attribute page for the controlled endpoint and does nothing when none is set.
        // It reads no arguments and sends no reply.
        BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
        if (deviceInfo != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("did", deviceInfo.getEndpointId());
            mIAppAppServiceByUI.openNativePage("/device/attribute", map, null);
        }
        return true;
    }

    /**
     * H5数据上传
     */
    private boolean h5DataUpload(JSONArray param, final CallbackContext bridge) throws JSONException {

        // Copies every top-level key of the event object into a map and passes it to
        // BLDataPicker.h5Event. Nested objects and arrays go in as org.json values, unconverted.
        // An empty object sends nothing, and the page never gets a reply.
        if (param.length() > 0) {
            String json = param.optString(0);
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            HashMap<String, Object> map = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
            if (!map.isEmpty()) {
                BLDataPicker.h5Event(map);
            }
        }
        return true;
    }

    /**
     * 系统振动
     */
    @SuppressLint("MissingPermission")
    private boolean phoneVibrate(CallbackContext bridge) throws JSONException {
        // Vibrates only when the app setting JSON has vibrateEnable true. A missing setting, a
        // false flag or a null function service leaves the phone still and sends no reply, so the
        // page hears back only after a vibration. Malformed setting text throws JSONException out
        // of execute.
        if (mAppFunctionService != null) {
            if (!TextUtils.isEmpty(mAppFunctionService.getAppSetting())) {
                String setting = mAppFunctionService.getAppSetting();
                JSONObject object = new JSONObject(setting);
                boolean vibrateEnable = object.optBoolean("vibrateEnable");
                if (vibrateEnable) {
                    Vibrator vibrator = (Vibrator) cordova.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    //振动100ms
                    vibrator.vibrate(100);
                    bridge.success();
                }

            }
        }
        return true;
    }

    /**
     * 打开客服页面
     */
    private boolean openSupportPage(CallbackContext bridge) {
        // Opens the support page without a null check on the UI service and sends no reply.
        mIAppAppServiceByUI.openNativePage("/common/support", null, null);
        return true;
    }

    /**
     * Forwards act, did and the pids and protocols lists to the UI service and answers when it
     * calls back. An absent array stays null, unlike a present but empty array, which becomes an
     * empty list. Array items are read with optString, so numbers arrive as their text.
     */
    private boolean deviceLinkageParamsSet(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String act = object.optString("act");
            String did = object.optString("did");
            JSONArray pids = object.optJSONArray("pids");
            JSONArray protocols = object.optJSONArray("protocols");
            ArrayList<String> pidList = null;
            if (pids != null) {
                pidList = new ArrayList<>();
                for (int i = 0; i < pids.length(); i++) {
                    pidList.add(pids.optString(i));
                }
            }
            ArrayList<String> protocolList = null;
            if (protocols != null) {
                protocolList = new ArrayList<>();
                for (int i = 0; i < protocols.length(); i++) {
                    protocolList.add(protocols.optString(i));
                }
            }
            mIAppAppServiceByUI.deviceLinkageParamsSet(act, did, pidList, protocolList, new INativePageCallbacker() {
                @Override
                public void onBack(String s) {
                    // The callback text must be a JSON object, and it is wrapped under data with
                    // status 0: {"x":1} becomes {"status":0,"data":{"x":1}}. Text that does not
                    // parse is reported through bridge.error instead.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject infoObject = new JSONObject(s);
                        jsonObject.put("status", 0);
                        jsonObject.put("data", infoObject);
                        String json = jsonObject.toString();
                        bridge.success(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bridge.error(e.toString());
                    }
                }
            });
        }
        return true;
    }

    /**
     * Lists sub-devices of did, filtered by protocols. With no argument, did is null and the
     * protocol list is empty, and both are passed on as they are.
     */
    private boolean subDeviceList(JSONArray param, CallbackContext bridge) throws JSONException {
        String did = null;
        ArrayList<String> protcols = new ArrayList<>();
        if (param != null && param.length() >= 1) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            did = object.optString("did");
            JSONArray protocols = object.optJSONArray("protocols");
            if (protocols != null) {
                for (int i = 0; i < protocols.length(); i++) {
                    protcols.add(protocols.optString(i));
                }
            }
        }
        bridge.success(mBLJSBridgeContainer.getDeviceJSBridger().subDeivceList(did, protcols));
        return true;
    }

    /**
     * Opens the category page with gatewayDid, which is null when no argument is sent and empty
     * text when the object lacks did. No reply is sent, and the handler returns false.
     */
    private boolean openGatewaySubProductCategoryListPage(JSONArray param, CallbackContext bridge) throws JSONException {
        String gatewayDid = null;
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            gatewayDid = object.optString("did");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("gatewayDid", gatewayDid);
        mIAppAppServiceByUI.openNativePage("/product/category", map, null);
        return false;
    }

    /**
     * Opens the product detail page with gatewayDid and pid taken from the argument object, or
     * with both null when there is no argument. No reply is sent, and the handler returns false.
     */
    private boolean openProductAddPage(JSONArray param, CallbackContext bridge) throws JSONException {
        String gatewayDid = null, pid = null;
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            gatewayDid = object.optString("gatewayDid");
            pid = object.optString("pid");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("gatewayDid", gatewayDid);
        map.put("pid", pid);
        mIAppAppServiceByUI.openNativePage("/product/detail", map, null);
        return false;
    }

    /**
     * notificationEnable is a fixed true, not a queried value. The status bar height is
     * BLSettings.STATUS_HEIGHT as stored there, and the time zone comes from BLDateUtils.
     */
    private boolean systemSettinsInfo(CallbackContext bridge) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("wifiSSID", BLNetworkUtils.wifiSSID(cordova.getActivity()));
        object.put("statusBarHeight", BLSettings.STATUS_HEIGHT);
        object.put("notificationEnable", true);
        object.put("timeZone", BLDateUtils.getCurrentTimeZone());
        bridge.success(object.toString());
        return true;
    }

    /**
     * 下载空调码库
     */
    private boolean downloadCloudAcIrCode(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String path = object.optString("");
            BLIRCodeHelper blIRCodeHelper = new BLIRCodeHelper();
            blIRCodeHelper.downloadAcCodeTypeLua(path, new BLIRCodeHelper.DownLoadIrCodeListener() {
                @Override
                public void complete(String codePath, AcIrCodeProfile profile) {
                    // Created outside the if so that a reply still goes out, as {}, when codePath
                    // or profile is null.
                    JSONObject result = new JSONObject();
                    if (codePath != null && profile != null) {
                        try {
                            result.put("status", 0);
                            result.put("path", codePath);
                            result.put("maxTemp", profile.getTemp_max());
                            result.put("minTemp", profile.getTemp_min());
                            //状态
                            JSONArray states = new JSONArray();
                            if (profile.getStatus() != null) {
                                List<Integer> status = profile.getStatus();
                                for (int i = 0; i < status.size(); i++) {
                                    states.put(status.get(i));
                                }
                            }
                            result.put("", states);
                            //mode
                            JSONArray modes = new JSONArray();
                            if (profile.getMode() != null) {
                                List<Integer> modeList = profile.getMode();
                                for (int i = 0; i < modeList.size(); i++) {
                                    modes.put(modeList.get(i));
                                }
                            }
                            result.put("modes", modes);
                            //风力
                            JSONArray winds = new JSONArray();
                            if (profile.getSpeed() != null) {
                                List<Integer> speedList = profile.getSpeed();
                                for (int i = 0; i < speedList.size(); i++) {
                                    winds.put(speedList.get(i));
                                }
                            }
                            result.put("winds", winds);
                            //上下左右风向
                            JSONArray upDownDirect = new JSONArray();
                            if (profile.getUp_down_direct() != null) {
                                List<Integer> directList = profile.getUp_down_direct();
                                for (int i = 0; i < directList.size(); i++) {
                                    upDownDirect.put(directList.get(i));
                                }
                            }

                            // getDirect values are appended after the getUp_down_direct values
                            // into the same upDownDirect array, so [0,1] and [2] give [0,1,2].
                            if (profile.getDirect() != null) {
                                List<Integer> directList = profile.getDirect();
                                for (int i = 0; i < directList.size(); i++) {
                                    upDownDirect.put(directList.get(i));
                                }
                            }
                            result.put("upDownDirect", upDownDirect);

                            JSONArray leftRightDirect = new JSONArray();
                            if (profile.getLeft_right_direct() != null) {
                                List<Integer> directList = profile.getLeft_right_direct();
                                for (int i = 0; i < directList.size(); i++) {
                                    leftRightDirect.put(directList.get(i));
                                }
                            }
                            result.put("leftRightDirect", leftRightDirect);
                            //负离子
                            JSONArray anions = new JSONArray();
                            if (profile.getAnion() != null) {
                                List<Integer> anionList = profile.getAnion();
                                for (int i = 0; i < anionList.size(); i++) {
                                    anions.put(anionList.get(i));
                                }
                            }
                            result.put("anion", anions);
                            //睡眠
                            JSONArray sleeps = new JSONArray();
                            if (profile.getSleep() != null) {
                                List<Integer> sleepList = profile.getSleep();
                                for (int i = 0; i < sleepList.size(); i++) {
                                    sleeps.put(sleepList.get(i));
                                }
                            }
                            result.put("sleep", sleeps);
                            //快速制冷
                            JSONArray quickCools = new JSONArray();
                            if (profile.getQuick_cool() != null) {
                                List<Integer> quickList = profile.getQuick_cool();
                                for (int i = 0; i < quickList.size(); i++) {
                                    quickCools.put(quickList.get(i));
                                }
                            }
                            result.put("quickCool", quickCools);
                            //快速加热
                            JSONArray quickHeats = new JSONArray();
                            if (profile.getQuick_heat() != null) {
                                List<Integer> quickList = profile.getQuick_heat();
                                for (int i = 0; i < quickList.size(); i++) {
                                    quickHeats.put(quickList.get(i));
                                }
                            }
                            result.put("quickHeat", quickHeats);
                            //辅助加热
                            JSONArray assistHeats = new JSONArray();
                            if (profile.getAssist_heat() != null) {
                                List<Integer> assistList = profile.getAssist_heat();
                                for (int i = 0; i < assistList.size(); i++) {
                                    assistHeats.put(assistList.get(i));
                                }
                            }
                            result.put("assistHeat", assistHeats);

                            JSONArray mutes = new JSONArray();
                            if (profile.getMute() != null) {
                                List<Integer> muteList = profile.getMute();
                                for (int i = 0; i < muteList.size(); i++) {
                                    mutes.put(muteList.get(i));
                                }
                            }
                            result.put("mute", mutes);

                            //儿童锁
                            JSONArray childLocks = new JSONArray();
                            if (profile.getChild_lock() != null) {
                                List<Integer> lockList = profile.getChild_lock();
                                for (int i = 0; i < lockList.size(); i++) {
                                    childLocks.put(lockList.get(i));
                                }
                            }
                            result.put("childLock", childLocks);
                            // eco
                            JSONArray eco = new JSONArray();
                            if (profile.getEco() != null) {
                                List<Integer> ecoList = profile.getEco();
                                for (int i = 0; i < ecoList.size(); i++) {
                                    eco.put(ecoList.get(i));
                                }
                            }
                            result.put("", eco);

                            //屏
                            JSONArray screens = new JSONArray();
                            if (profile.getScreen() != null) {
                                List<Integer> screenList = profile.getScreen();
                                for (int i = 0; i < screenList.size(); i++) {
                                    screens.put(screenList.get(i));
                                }
                            }
                            result.put("screen", screens);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The reply goes out from the listener's thread, whichever thread
                    // BLIRCodeHelper uses for complete.
                    bridge.success(result.toString());
                }

                @Override
                public void onError(String s) {
                    bridge.success(s);
                }
            });
        }
        return true;
    }

    /**
     * Passes the auth JSON and the controlled endpoint to TaskDeviceAuther together with the
     * callback. Empty text starts nothing and gets no reply.
     */
    private boolean deviceAuth(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            if (!TextUtils.isEmpty(json)) {
                BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
                TaskDeviceAuther auther = new TaskDeviceAuther();
                auther.deviceAuth(deviceInfo, json, bridge);
            }
        }
        return true;
    }

    /**
     * Runs the auth check only when the argument object carries a non-empty ticket; otherwise
     * nothing is sent back.
     */
    private boolean deviceAuthCheck(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String ticket = object.optString("ticket");
            if (!TextUtils.isEmpty(ticket)) {
                BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
                TaskDeviceAuther auther = new TaskDeviceAuther();
                auther.deviceAuthCheck(deviceInfo, ticket, bridge);
            }
        }
        return true;
    }

    /**
     * 空调码库云服务
     */
    private boolean cloudAcIrCode(JSONArray param, final CallbackContext bridge) throws JSONException {
        // Builds query params from the page's AC state key by key, with optInt giving 0 for any
        // missing key. The SDK query is called directly on the thread running execute, and the
        // result goes back serialised by fastjson. A null result gets no reply. The input key wind
        // feeds speed, and upDownDirect feeds direct.
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String path = object.optString("path");
            BLQueryIRCodeParams params = new BLQueryIRCodeParams();
            params.setState(object.optInt(""));
            params.setTemperature(object.optInt("temp"));
            params.setMode(object.optInt("mode"));
            params.setSpeed(object.optInt("wind"));
            params.setDirect(object.optInt("upDownDirect"));
            params.setLeft_right_direct(object.optInt("leftRightDirect"));
            params.setAnion(object.optInt("anion"));
            params.setSleep(object.optInt("sleep"));
            params.setQuick_cool(object.optInt("quickCool"));
            params.setQuick_heat(object.optInt("quickHeat"));
            params.setAssist_heat(object.optInt("assistHeat"));
            params.setMute(object.optInt("mute"));
            params.setChild_lock(object.optInt("childLock"));
            params.setEco(object.optInt(""));
            params.setScreen(object.optInt("screen"));
            BLIRCodeDataResult result = BLLet.Controller.queryRMACIRCodeData(path, params);
            if (result != null) {
                bridge.success(JSON.toJSONString(result));
            }
        }
        return true;
    }

    /**
     * 随机红外发码
     */
    private boolean randomIrCode(JSONArray param, CallbackContext bridge) throws JSONException {
        // frequency defaults to 315 and repeat to 2 when absent. frequency is read as a double and
        // truncated, so 433.92 becomes 433. The frame bytes come back as a hex string with status
        // 0, or the reply carries status -1000 when no code or frame is produced.
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            int frequency = (int) object.optDouble("frequency", 315);
            int repeat = object.optInt("repeat", 2);
            BLRFSwitch blrfSwitch = new BLRFSwitch();
            BLRFCustomSwitchLearningCode code = blrfSwitch.getBLRFCustomSwtichLearningCode(repeat, frequency);
            JSONObject reObj = new JSONObject();
            if (code != null && code.RFFrame != null) {
                reObj.put("status", 0);
                reObj.put("irCode", BLConvertUtils.bytes2HexStr(code.RFFrame));
            } else {
                reObj.put("status", -1000);
            }
            bridge.success(reObj.toString());
        }
        return true;
    }

    /**
     * Returns the app setting text unchanged; no reply is sent when the function service is null.
     */
    private boolean getAppSetting(CallbackContext bridge) {
        if (mAppFunctionService != null) {
            bridge.success(mAppFunctionService.getAppSetting());
        }
        return true;
    }


    /**
     * Collects the allowed picture sources and the output size, 300 by 300 pixels unless the page
     * gives outXPx or outYPx, then opens the picker. Only JSONException is caught, and when it is,
     * the values gathered so far are kept.
     */
    private boolean selectPicture(JSONArray param, final CallbackContext bridge) {
        ArrayList<String> list = new ArrayList<>();
        int[] outSize = {300, 300};
        if (param != null && param.length() > 0) {
            try {
                String json = param.getString(0);
                JSONObject object = new JSONObject(json);
                JSONArray picSource = object.optJSONArray("picSource");
                for (int i = 0; i < picSource.length(); i++) {
                    list.add(picSource.optString(i));
                }
                outSize[0] = object.optInt("outXPx", 300);
                outSize[1] = object.optInt("outYPx", 300);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no UI service, no picker opens and the page gets no reply.
        if (mIAppAppServiceByUI != null) {
            mIAppAppServiceByUI.selectPicture(list, outSize, new INativePageCallbacker() {
                @Override
                public void onBack(String s) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status", 0);
                        object.put("path", s);
                        if (!TextUtils.isEmpty(s)) {
                            // Size is sent in whole kilobytes by integer division: 2,560,000 bytes
                            // gives 2500, and 1023 bytes gives 0. An empty path sends status 0
                            // with no size.
                            long fileSize = BLFileUtils.getFileLength(s);
                            fileSize = fileSize / 1024;
                            BLLogUtils.i("selectPicture fileSize:" + fileSize);
                            object.put("size", fileSize);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bridge.success(object.toString());
                }
            });
        }
        return true;
    }

    /**
     * 设置状态栏
     */
    private boolean setNavigationStatusBar(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            final String textColor = object.optString("textColor");
            if (!TextUtils.isEmpty(textColor)) {
                // Window changes belong on the UI thread, while execute may run elsewhere, so the
                // update is posted there.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLNavStatusBarUtils.setLightStatusBar(cordova.getActivity(), ColorUtils.calculateLuminance(Color.parseColor(textColor)) <= 0.5);
                        } catch (IllegalArgumentException e) {
                            // A colour Android cannot read leaves the status bar as it is.
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
        return true;
    }

    /**
     * Reads or writes one named private file through H5PrivateDataProvider. In the read branch,
     * status is -1 for missing or empty data and 0 otherwise, and fileData holds a second read of
     * the same file. In the write branch, status and the echoed fileData are set only when
     * writeData returns true, so a failed write answers {}. An action matching neither branch also
     * answers {}.
     */
    private boolean h5PrivateData(JSONArray param, CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String action = object.optString("action");
            String fileName = object.optString("fileName");
            String fileData = object.optString("fileData");
            JSONObject result = new JSONObject();
            if (action.equals("")) {
                String data = H5PrivateDataProvider.getInstance().readData(fileName);
                if (TextUtils.isEmpty(data)) {
                    result.put("status", -1);
                } else {
                    result.put("status", 0);
                }

                result.put("fileData", H5PrivateDataProvider.getInstance().readData(fileName));
            } else if (action.equals("")) {
                boolean ret = H5PrivateDataProvider.getInstance().writeData(fileName, fileData);
                if (ret == true) {
                    result.put("status", 0);
                    result.put("fileData", fileData);
                }
            }
            bridge.success(result.toString());
        }
        return true;
    }


    /**
     * Opens the scanner with intercept false and wraps the scanned text as qrCode with status 0.
     * The param array is not read.
     */
    private boolean qrScan(JSONArray param, final CallbackContext bridge) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("intercept", false);
        mIAppAppServiceByUI.openNativePage("/common/scanQRCode", map, new INativePageCallbacker() {
            @Override
            public void onBack(String qrCode) {
                JSONObject object = new JSONObject();
                try {
                    object.put("status", 0);
                    object.put("qrCode", qrCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bridge.success(object.toString());
            }
        });
        return true;
    }

    /**
     * Passes configType, empty when absent or unparsable, to the config page. When that page
     * returns, the reply is an empty object whatever result it gave.
     */
    private boolean openProductConfigPage(JSONArray param, final CallbackContext bridge) {
        String type = "";
        if (param != null && param.length() > 0) {
            try {
                String json = param.getString(0);
                JSONObject object = new JSONObject(json);
                type = object.optString("type");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("configType", type);
        mIAppAppServiceByUI.openNativePage("/common/productConfig", map, new INativePageCallbacker() {
            @Override
            public void onBack(String result) {
                JSONObject object = new JSONObject();
                bridge.success(object.toString());
            }
        });
        return true;
    }

    /**
     * Tells the UI service whether the page finished loading. A parse failure or a missing key
     * counts as not completed. No reply is sent.
     */
    private boolean cordovaLoading(JSONArray param, final CallbackContext bridge) {
        boolean loadCompleted = false;
        if (param != null && param.length() > 0) {
            try {
                String json = param.getString(0);
                JSONObject object = new JSONObject(json);
                loadCompleted = object.optBoolean("loadCompleted");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (mIAppAppServiceByUI != null) {
            mIAppAppServiceByUI.onH5PageLoadingListener(loadCompleted);
        }
        return true;
    }

    /**
     * Opens the add-scene page; its callback ignores the result, so the page gets no reply.
     */
    private boolean addScenePage(JSONArray param, final CallbackContext bridge) throws JSONException {
        mIAppAppServiceByUI.openNativePage("/scene/add", null, new INativePageCallbacker() {
            @Override
            public void onBack(String result) {

            }
        });
        return true;
    }

    /**
     * H5获取手机设备是否支持开启语音播报的状态
     */
    private boolean getVoiceBroadcastEnable(CallbackContext bridge) throws JSONException {
        JSONObject object = new JSONObject();
        try {
            BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
            boolean enable = PayVoiceBroadcastServicer.getInstance().getPayEnable(cordova.getActivity(), deviceInfo.getEndpointId());
            object.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bridge.success(object.toString());
        return true;
    }

    /**
     * H5设置手机设备支持开关播报语音
     */
    private boolean setVoiceBroadcastEnable(JSONArray param, final CallbackContext bridge) throws JSONException {
        // Turning the broadcast on while the accessibility service is off opens the permission
        // page, stores nothing, and replies with whatever that page returns. In every other case,
        // including any request to turn it off, the flag is stored for the endpoint and the reply
        // comes from getVoiceBroadcastEnable.
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            boolean enable = object.optBoolean("enable");

            BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
            boolean ret = PayVoiceBroadcastServicer.getInstance().isAccessibilityEnabled(cordova.getActivity());
            if (!ret && enable) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("did", deviceInfo.getEndpointId());
                mIAppAppServiceByUI.openNativePage("/device/accessibilityPermissionSet", map, new INativePageCallbacker() {
                    @Override
                    public void onBack(String result) {
                        bridge.success(result);
                    }
                });
            } else {
                PayVoiceBroadcastServicer.getInstance().setPayEnable(cordova.getActivity(), deviceInfo.getEndpointId(), enable);
                getVoiceBroadcastEnable(bridge);
            }
        }
        return true;
    }

    /**
     * Opens the group edit page when a parsable group object is sent, and the group list page
     * otherwise. Any exception while parsing, such as a missing group key leaving group null,
     * falls back to the list page. The parsed bean goes into the map as an object, not as text.
     */
    private boolean openDeviceVirtualGroupsSetPage(JSONArray param, final CallbackContext bridge) throws JSONException {
        BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
        BLProductProfileInfo.GroupInfo virtual = null;
        try {
            if (param.length() > 0) {
                String json = param.getString(0);
                JSONObject object = new JSONObject(json);
                JSONObject group = object.optJSONObject("group");
                String groupJson = group.toString();
                virtual = JSON.parseObject(groupJson, BLProductProfileInfo.GroupInfo.class);
            }
        }catch (Exception e) {
            virtual = null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", deviceInfo.getEndpointId());
        String path = "/device/vGroupList";
        if (virtual != null) {
            path = "/device/vGroupSet";
            map.put("group", virtual);
        }
        // The endpoint id is always put in the map, so a missing endpoint throws above before any
        // page opens.
        mIAppAppServiceByUI.openNativePage(path, map, null);
        return true;
    }

    /**
     * Asks the voice broadcast service to speak text for the controlled endpoint, with ttstype
     * defaulting to 0 and freetry to false. The completion result is serialised by fastjson and
     * sent as success whatever its status.
     */
    private boolean voicePlay(JSONArray param, final CallbackContext bridge) throws JSONException {

        if (param.length() > 0) {
            BLEndpointInfo deviceInfo = mIAppServiceByDeviceH5.endpointInfo();
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            int ttsType = object.optInt("ttstype");
            String text = object.optString("text");
            boolean freetry = object.optBoolean("freetry");
            String language = object.optString("language");
            PayVoiceBroadcastServicer.getInstance().playTextMessage(deviceInfo.getEndpointId(), text, ttsType, freetry, language, "alipay", new VoiceTextPlayTask.OnVoiceTextPlayCallbacker() {
                @Override
                public void onComplete(BaseResult result) {
                    bridge.success(JSON.toJSONString(result));
                }
            });
        }
        return true;
    }

    //H5调用支付宝支付
    private boolean broadlinkPay(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            object.optString("paymentType");
            String orderId = object.optString("orderId");
            String subject = object.optString("subject");
            String body = object.optString("body");
            String totalAmount = object.optString("totalAmount");

            PayTask payTask = new PayTask();
            final Activity activity = cordova.getActivity();
            // Both outcomes reply through success: status 0 on success, or the listener's code and
            // message on failure, so the page reads the status field to tell them apart.
            payTask.listener = new PayListener() {
                @Override
                public void onPlaySuccess() {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("status", 0);
                        bridge.success(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayFail(int i, String s) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("status", i);
                        object.put("msg", s);
                        bridge.success(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // biz_content carries the order itself. subject and body are included only when
            // non-empty, and total_amount is passed as the page's text without any number check.
            JSONObject object1 = new JSONObject();
            try {
                object1.put("out_trade_no", orderId);
                object1.put("timeout_express", "");
                object1.put("product_code", "QUICK_MSECURITY_PAY");
                object1.put("total_amount", totalAmount);
                if (!TextUtils.isEmpty(subject)) {
                    object1.put("subject", subject);
                }
                if (!TextUtils.isEmpty(body)) {
                    object1.put("body", body);
                }
                object1.put("timeout_express", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The map's key set fixes what is both sent and signed, so a new parameter has to be
            // added here before the two strings are built.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_id", "");
            map.put("biz_content", object1.toString());
            map.put("charset", "utf-8");
            map.put("method", "alipay.trade.app.pay");
            map.put("sign_type", "RSA2");
            // The timestamp uses the device's default locale and time zone at the moment of the
            // call.
            map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            map.put("version", "1.0");

            // Joins key=value pairs with & in the map's iteration order, URL-encoding each value
            // as UTF-8. The last pair is added after the loop so that no trailing & appears.
            ArrayList<String> keys = new ArrayList<String>(map.keySet());
            StringBuilder authInfo = new StringBuilder();
            for (int i = 0; i < keys.size() - 1; i++) {
                String key = keys.get(i);
                String value = map.get(key);
                authInfo.append(key + "=" + URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8)).append("&");
            }
            String tailKey = keys.get(keys.size() - 1);
            String tailValue = map.get(tailKey);
            authInfo.append(tailKey + "=" + URLEncoder.encode(tailValue, java.nio.charset.StandardCharsets.UTF_8));
            String s = authInfo.toString();


            String privateKey = "";

            // Sorting fixes the exact text the signature covers: app_id, biz_content, charset,
            // method, sign_type, timestamp, version, joined raw, as in charset=utf-8&method=... .
            // Any change to order or encoding here changes the signature.
            ArrayList<String> keys1 = new ArrayList<String>(map.keySet());
            // key排序
            Collections.sort(keys1);
            StringBuilder authInfo1 = new StringBuilder();
            for (int i = 0; i < keys1.size() - 1; i++) {
                String key = keys1.get(i);
                String value = map.get(key);
                authInfo1.append(key + "=" + value).append("&");
            }
            String tailKey1 = keys1.get(keys1.size() - 1);
            String tailValue1 = map.get(tailKey1);
            authInfo1.append(tailKey1 + "=" + tailValue1);
            String unSign = authInfo1.toString();

            String rsa2 = null;
            String rsa21 = null;

            // Signs the UTF-8 bytes of the sorted string with a PKCS#8 RSA key decoded by
            // CodecUtils, then encodes the signature with CodecUtils. A failure is only logged and
            // leaves rsa2 null.
            try {
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(CodecUtils.decode(privateKey));
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey1 = keyFactory.generatePrivate(keySpec);
                Signature signature = Signature.getInstance("");
                signature.initSign(privateKey1);
                signature.update(unSign.getBytes("UTF-8"));
                byte[] signed = signature.sign();
                rsa2 = CodecUtils.encode(signed);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(rsa2)) {
                //首次签名失败时使用指定Provider重新签名
                try {
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(CodecUtils.decode(privateKey));
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA", "");
                    PrivateKey privateKey1 = keyFactory.generatePrivate(keySpec);
                    Signature signature = Signature.getInstance("");
                    signature.initSign(privateKey1);
                    signature.update(unSign.getBytes("UTF-8"));
                    byte[] signed = signature.sign();
                    rsa21 = CodecUtils.encode(signed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rsa2 = rsa21;
            }
            // The signature is URL-encoded on its own and appended as the final sign parameter of
            // the sent string.
            String encodedSign = "";
            try {
                encodedSign = URLEncoder.encode(rsa2, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            s += "&sign=" + encodedSign;


            // PayExecutor gets the activity and the finished order string; its outcome returns
            // through payTask.listener, set above.
            PayExecutor payExecutor = new PayExecutor(payTask, activity, s);
            new Thread(payExecutor).start();

        }
        return true;
    }

    /**
     * The first argument is JSON array text of preselected file ids, not an object, and each item
     * must be a string or getString throws. The page also receives the controlled device's name,
     * and its result text is forwarded unchanged.
     */
    private boolean openFileLibrarySelectPage(JSONArray param, final CallbackContext bridge) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("select_file_ids", list);
        map.put("device_name", mIAppServiceByDeviceH5.endpointInfo().getFriendlyName());
        mIAppAppServiceByUI.openNativePage("/filelibrary/select", map, new INativePageCallbacker() {
            @Override
            public void onBack(String result) {
                bridge.success(result);
            }
        });
        return true;
    }

    /**
     * Tells whether path lies strictly below base once both are canonical, which resolves ..
     * segments and symbolic links. Appending the separator keeps out a sibling with the same
     * prefix. With base /tmp/a: /tmp/ab/x gives false, /tmp/a/../b becomes /tmp/b and gives false,
     * /tmp/a/x gives true, and base itself gives false. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(path).getCanonicalPath();
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Describes an upload from the page's fields and sends it through FileLibraryUploadFileHelper.
     * A given path wins over content, and the file is attached only if it lies inside
     * LocalFileManager.TEMP_PATH. Otherwise, non-empty content is written to
     * TEMP_PATH/<filename>.txt, replacing any earlier file of that name, and attached if the write
     * succeeds. When neither attaches a file, the upload still goes out without content.
     */
    private boolean fileLibraryUploadFile(JSONArray param, final CallbackContext bridge) throws JSONException {
        if (param.length() > 0) {
            String json = param.getString(0);
            JSONObject object = new JSONObject(json);
            String dir_name = object.optString("foldername");
            int operation = object.optInt("operation");
            int type = object.optInt("type");
            String fileName = object.optString("filename");
            String filepath = object.optString("path");
            String fileContent = object.optString("content");
            String psthfordir = object.optString("extend");
            UploadFileInfo fileInfo = new UploadFileInfo();
            fileInfo.setFilename(fileName);
            fileInfo.setFiletype(type);
            fileInfo.setFoldername(dir_name);
            fileInfo.setExtend(psthfordir);
            fileInfo.setOperation(operation);
            fileInfo.setUploadtype("sync");
            if (!TextUtils.isEmpty(filepath)) {
                if (isInsideFolder(LocalFileManager.TEMP_PATH, filepath)) {
                    File file = new File(filepath);
                    fileInfo.setFilecontent(file);
                }
            } else if (!TextUtils.isEmpty(fileContent)) {
                // The page's file name is joined into the path, so the result is checked again. A
                // name such as ../x resolves outside TEMP_PATH, and nothing is deleted or written.
                String filePath = LocalFileManager.TEMP_PATH + File.separator + fileName + ".txt";
                if (isInsideFolder(LocalFileManager.TEMP_PATH, filePath)) {
                    BLFileUtils.deleteFile(filePath);
                    boolean ret = BLFileIOUtils.writeFileFromString(filePath, fileContent);
                    if (ret) {
                        fileInfo.setFilecontent(new File(filePath));
                    }
                }
            }
            FileLibraryUploadFileHelper fileLibraryUploadFileHelper = new FileLibraryUploadFileHelper();
            // The upload runs on the io scheduler and is observed on the main thread. Each emitted
            // result reaches the page as fastjson text.
            fileLibraryUploadFileHelper.upLoadFile(fileInfo, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultUploadFile>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResultUploadFile value) {
                    bridge.success(JSON.toJSONString(value));
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are answered through success with a newly built ResultUploadFile, so
                    // the page can detect a failure only from that object's contents.
                    ResultUploadFile result = new ResultUploadFile();
                    bridge.success(JSON.toJSONString(result));
                }

                @Override
                public void onComplete() {

                }
            });
        }
        return true;
    }
}
