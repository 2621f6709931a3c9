/*
 * Converts a Roku discovery result into an IRDeviceInfo, so a Roku can be stored and shown through
 * the same type as IR devices.
 */
package cn.com.broadlink.unify.app.product.utils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import roku.discovery.model.DeviceInfo;

public class ThirdDeviceConvertUtils {

    public IRDeviceInfo roku(DeviceInfo deviceInfo) {
        IRDeviceInfo irDeviceInfo = new IRDeviceInfo();
        // Prefixing the current family ID makes the generated id differ per family for the same
        // Roku deviceId.
        irDeviceInfo.setGeneratedId(BLFamilyCacheHelper.curtFamilyID() + deviceInfo.deviceId);
        irDeviceInfo.setId(deviceInfo.deviceId);
        irDeviceInfo.setName(deviceInfo.userDeviceName);
        // isTv chooses between the two Roku IR types.
        irDeviceInfo.setType(deviceInfo.isTv ? IRElectricTypes.ROKU_TV : IRElectricTypes.ROKU_BOX);
        irDeviceInfo.setBrand(deviceInfo.vendor);
        irDeviceInfo.setModel(deviceInfo.model);
        irDeviceInfo.setHost(deviceInfo.address);
        return irDeviceInfo;
    }
}
