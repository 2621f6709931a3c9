/*
 * Answers device calls from a web page container by turning cached endpoint records, online states
 * and SDK control results into JSON strings. The listing methods read from the endpoint data
 * manager created in the constructor. deviceControl forwards a command to the SDK helper. For a
 * successful dev_ctrl reply that carries a pwr value, it also stores the returned data in the
 * endpoint snapshot cache. Sub-device listing asks the container's room bridger for each
 * endpoint's room name.
 */
package cn.com.broadlink.unify.libs.data_logic.device.jsbridger;

import android.text.TextUtils;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.snapshot.BLEndpointSnapshotCache;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.h5_bridge.IDeviceJSBridger;
import cn.com.broadlink.unify.libs.h5_bridge.tools.BLJSBridgeContainer;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJSBridger implements IDeviceJSBridger {


    public BLEndpointDataManager mEndpointDataManager ;

    public BLJSBridgeContainer mBLJSBridgeContainer;

    public DeviceJSBridger() {
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());

        if(mBLJSBridgeContainer == null){
            mBLJSBridgeContainer = new BLJSBridgeContainer();
        }
    }

    /**
     * Returns {"deviceList":[...]}, with each entry holding did, pdid, mac, pid, name, a corrected
     * icon URL and the online state. An empty cache gives {"deviceList":[]}.
     */
    @Override
    public String deivceList() {
        List<BLEndpointInfo> infos = mEndpointDataManager.endpointCacheList();
        JSONObject json = new JSONObject();

        try {
            JSONArray deviceList = new JSONArray();

            for (BLEndpointInfo info : infos) {
                JSONObject obj = new JSONObject();
                obj.put("did", info.getEndpointId());
                obj.put("pdid", info.getGatewayId());
                obj.put("mac", info.getMac());
                obj.put("pid", info.getProductId());
                obj.put("name",info.getFriendlyName());
                obj.put("icon", AppServiceFactory.urlCorrect(info.getIcon()));

                obj.put("deviceStatus", BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(info));

                deviceList.put(obj);
            }

            json.put("deviceList", deviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

    /**
     * The info argument is optional JSON with timing options. For example,
     * {"localTimeout":3000,"sendCount":0} sets only CONTROLLER_LOCAL_TIMEOUT to "3000":
     * remoteTimeout defaults to -1 and sendCount 0 both fail the > 0 checks. Any valid info
     * without sendCount still puts CONTROLLER_SEND_COUNT "1".
     */
    @Override
    public String deviceControl(String controlDid, String subControlDid, String contolType, String method, String info) {

        BLConfigParam cfg = null;

        if (!TextUtils.isEmpty(info)) {

            try {
                JSONObject json = new JSONObject(info);
                int localTimeout = json.optInt("localTimeout", -1);
                int remoteTimeout = json.optInt("remoteTimeout", -1);
                int sendCount = json.optInt("sendCount", 1);

                cfg = new BLConfigParam();
                if (localTimeout > 0) {
                    cfg.put("CONTROLLER_LOCAL_TIMEOUT", String.valueOf(localTimeout));
                }
                if (remoteTimeout > 0) {
                    cfg.put("CONTROLLER_REMOTE_TIMEOUT", String.valueOf(remoteTimeout));
                }
                if (sendCount > 0) {
                    cfg.put("CONTROLLER_SEND_COUNT", String.valueOf(sendCount));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        String res = BLEndpointSDKHelper.dnaCtrl(controlDid, subControlDid, contolType, method, cfg);

        // A null SDK reply is passed straight back to the page.
        if (null == res) {
            return res;
        }

        // Only dev_ctrl replies are cached, and only when they parse as a successful result with
        // data that contains a pwr value.
        if ("dev_ctrl".equals(method)) { // 控制结果有数据则缓存
            try {
                BLStdControlResult result = JSON.parseObject(res, BLStdControlResult.class);

                if (null != result && result.succeed() && result.getData() != null) {

                    Object pwrValue = EndpointControlDataUtils.checkOutItfValue(result.getData(), "pwr");

                    if (null != pwrValue) {

                        // The sub-device id is used when it is non-empty and is not the literal
                        // text "null"; otherwise the snapshot is keyed by the control did.
                        String realDid = !TextUtils.isEmpty(subControlDid) && !"null".equals(subControlDid) ? subControlDid : controlDid;

                        BLEndpointSnapshotCache.setEndpointStatus(realDid, result.getData());

                        BLLogUtils.i("DeviceJSBridger pwrValue:" + pwrValue);
                    } else {
                        BLLogUtils.i("DeviceJSBridger no pwrValue!");
                    }
                }
            } catch (Exception ex) {
                BLLogUtils.e("DeviceJSBridger parse BLStdControlResult " + "Object Error");
            }

        }


        return res;
    }

    @Override
    public String deviceInfo(String did) {
        if (did != null) {
            return JSON.toJSONString(mEndpointDataManager.endpointInfo(did));
        }
        return null;
    }

    @Override
    public String deviceVGroupInfo(String did) {

        BLEndpointInfo info = mEndpointDataManager.endpointInfo(did);

        // Returns null when no record exists for did.
        return info == null ? null : info.getVGroup();
    }

    @Override
    public String subDeivceList(String pid, List<String> filterList) {
        List<BLEndpointInfo> infos = mEndpointDataManager.endpointListForGeteway(pid);

        try {

            JSONArray deviceList = new JSONArray();

            for (BLEndpointInfo info : infos) {
                JSONObject obj = deviceJsonObject(info);
                if (obj != null) {
                    deviceList.put(obj);
                }

            }

            JSONObject ret = new JSONObject();
            ret.put("deviceList", deviceList);

            // 按协议筛选
            if (!filterList.isEmpty()) {

                JSONObject filterJson = new JSONObject();

                for (String filter : filterList) {

                    JSONArray filterDeviceList = new JSONArray();

                    for (BLEndpointInfo info : infos) {

                        String productId = info.getProductId();

                        if (EndpointProtocolTools.containsProtocols(EndpointProfileTools.profileInfoByPid(productId), filter)) {
                            JSONObject obj = deviceJsonObject(info);
                            if (obj != null) {
                                filterDeviceList.put(obj);
                            }
                        }

                    }

                    filterJson.put(filter, filterDeviceList);

                }
                ret.put("protocolDevList", filterJson);
            }

            return ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry with did, the raw stored icon (not corrected by urlCorrect, unlike
     * deivceList), pid, name and roomId. roomName is added only when the room bridger returns
     * JSON. If that JSON lacks a name key, get throws, the method returns null and callers skip
     * the device.
     */
    private JSONObject deviceJsonObject(BLEndpointInfo info) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("did", info.getEndpointId());
            obj.put("icon", info.getIcon());
            obj.put("pid", info.getProductId());
            obj.put("name",info.getFriendlyName());
            obj.put("roomId", info.getRoomId());

            // 获取房间名
            String roomInfo  = mBLJSBridgeContainer.getRoomBridger().roomInfo(info.getRoomId());
            if(roomInfo != null){
                JSONObject roomInfoObj = new JSONObject(roomInfo);

                obj.put("roomName", roomInfoObj.get("name"));
            }
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
