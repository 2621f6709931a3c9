/*
 * Registers stored endpoints with the SDK controller, BLLet.Controller. addToSDK is the entry
 * point: it registers the endpoint, then its gateway parent if the database has one, then, for a
 * smart group, each member through a recursive call. isAdded scans the controller's added list so
 * that a device already registered is reused instead of being added twice.
 */
package cn.com.broadlink.unify.app.widget.common;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;

import java.util.List;

public class WidgetDeviceInit {

    /**
     * Returns the device the controller already holds when its did matches the endpoint id;
     * otherwise converts the endpoint and adds the new device.
     */
    public static BLDNADevice addDeviceToSDKInit(BLEndpointInfo endpoint) {
        BLDNADevice bldnaDevice = isAdded(endpoint);
        if (null == bldnaDevice) {
            bldnaDevice = EndpointUtils.endpointInfo2Device(endpoint);
            BLLet.Controller.addDevice(bldnaDevice);
        }
        return bldnaDevice;
    }

    /**
     * 添加设备到SDK
     */
    public static BLDNADevice addToSDK(BLEndpointInfo endpoint) {
        if (null == endpoint) {
            return null;
        }
        // The value returned to the caller is this endpoint's device, not the parent's or a
        // member's.
        BLDNADevice isNormalSubDev = addDeviceToSDKInit(endpoint);
        // 添加父设备
        if (!TextUtils.isEmpty(endpoint.getGatewayId())) {
            DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(AppDBHelper.class);
            BLEndpointInfo parentEndpoint = dbEndpointHelper.endpointInfo(endpoint.getGatewayId());
            if (parentEndpoint != null) {
                addDeviceToSDKInit(parentEndpoint);
            }
        }
        // Flag value 2 marks a smart group; members are looked up by endpoint id, and a member
        // missing from the database yields null, which addToSDK returns from at once.
        if (endpoint.getDevicetypeFlag() == 2) {  //智能组
            DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(AppDBHelper.class);
            List<BLGroupItemInfo> groupList = endpoint.getGroupdevice();
            if (null != groupList) {
                for (BLGroupItemInfo groupItem : groupList) {
                    // 添加子设备
                    BLEndpointInfo subEndpoint = dbEndpointHelper.endpointInfo(groupItem.getEndpointId());
                    addToSDK(subEndpoint);
                }
            }
        }

        return isNormalSubDev;
    }

    /**
     * 设备是否已添加
     */
    public static BLDNADevice isAdded(BLEndpointInfo endpointInfo) {
        List<BLDNADevice> list = BLLet.Controller.queryDeviceAddedList();
        for (BLDNADevice bldnaDevice : list) {
            if (bldnaDevice.getDid().equals(endpointInfo.getEndpointId())) {
                return bldnaDevice;
            }
        }
        return null;
    }

}
