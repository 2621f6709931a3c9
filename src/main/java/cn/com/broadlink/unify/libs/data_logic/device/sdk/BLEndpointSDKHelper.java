/*
 * Static wrappers over BLLet.Controller and DevSDKInitPacker. They register and remove endpoints
 * in the SDK's local device set, send DNA control commands, read service info, and reset devices.
 * Registration turns a BLEndpointInfo into a BLDNADevice through EndpointUtils before it is handed
 * to the SDK. Control calls choose gateway and sub-device ids from the endpoint's gateway field.
 * None of the methods hold state of their own.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.text.TextUtils;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.DataDevServiceResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class BLEndpointSDKHelper {

    /**
     * The device is added only when a current family id exists and the converted device has a pid;
     * otherwise the call silently does nothing.
     */
    public static void addDevToNetWorkInit(BLEndpointInfo endpointInfo) {
        BLDNADevice blDnaDevice = EndpointUtils.endpointInfo2Device(endpointInfo);
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        if (familyId != null && blDnaDevice != null && blDnaDevice.getPid() != null) {
            BLLet.Controller.addDevice(blDnaDevice);
        }
    }

    public static void addDevToNetWorkInit(List<BLEndpointInfo> endpointInfoList) {
        for (BLEndpointInfo info : endpointInfoList) {
            addDevToNetWorkInit(info);
        }
    }

    public static void resetDeviceNewconfig(String endpointId) {
        DevSDKInitPacker.resetDeviceNewconfig(endpointId);
    }

    public static void removeDevToNetWorkInit(String endpointId) {
        // The cached online status is dropped as well as the SDK entry, so no stale status stays
        // behind for a removed endpoint.
        BLEndpointOnlineStatusHelper.getInstance().removeStatusCache(endpointId);
        BLLet.Controller.removeDevice(endpointId);
    }

    public static void clearSDKDeviceCache() {
        BLLet.Controller.removeAllDevice();
    }

    public static void destory() {
        DevSDKInitPacker.destory();
    }

    /**
     * Returns null for a null info. With a non-empty gateway id, the gateway is the addressed
     * device and the endpoint is the sub-device. Otherwise the endpoint itself is the device and
     * the sub-device id stays null.
     */
    public static BLStdControlResult dnaCtrl(BLEndpointInfo info, BLStdControlParam param) {
        if (info == null) {
            return null;
        }

        String gateway_id = null;
        String endpoint_id = null;

        if (!TextUtils.isEmpty(info.getGatewayId())) {
            gateway_id = info.getGatewayId();
            endpoint_id = info.getEndpointId();
        } else {
            gateway_id = info.getEndpointId();
        }

        return BLLet.Controller.dnaControl(gateway_id, endpoint_id, param, null);
    }

    public static BLStdControlResult dnaCtrl(String did, String pdid, BLStdControlParam param) {
        return BLLet.Controller.dnaControl(did, pdid, param, null);
    }

    /**
     * Returns the SDK's raw response string for the given action and data, without parsing it.
     */
    public static String dnaCtrl(String did, String pdid, String data, String act,
            BLConfigParam blConfigParam) {
        return BLLet.Controller.dnaControl(did, pdid, data, act, blConfigParam);
    }

    /**
     * Sends "service_info_get" and parses the response into a typed result. Up to five attempts
     * are made, with no delay between them. After the fifth attempt, the last result is returned
     * even if it is null or still has status -4000.
     */
    public static BaseDataResult<DataDevServiceResult> deviceService(String endpointId) {
        BaseDataResult<DataDevServiceResult> result = null;
        for (int i = 0; i < 5; i++) {
            /**
             *          结果为空或 status == -4000 时重试，最多5次
             */
            result = JSON.parseObject(
                    BLLet.Controller.dnaControl(endpointId, null, null, "service_info_get", null),
                    new TypeReference<BaseDataResult<DataDevServiceResult>>() {});
            if (result == null || result.getStatus() == -4000) {
                continue;
            }
            break;
        }

        return result;
    }

    public static void init(ServiceBaseInfo usedServiceZone, BLConfigParam config) {
        DevSDKInitPacker.init(BLAppUtils.getApp(), usedServiceZone, config);
    }

    /**
     * 读取局域网设备列表本地广播 设备
     */
    public static List<BLDNADevice> localDeviceList() {
        // The list comes from DevSDKInitPacker and reflects devices found on the local network.
        return DevSDKInitPacker.deviceList();
    }

    public static String resetDevice(String endpointId) {
        // Sends the "dev_reset" action with an empty JSON object and returns the raw response
        // string.
        return dnaCtrl(endpointId, null, "{}", "dev_reset", null);
    }
}
