package cn.com.broadlink.unify.app.product.utils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import roku.discovery.model.c_2;

public class ThirdDeviceConvertUtils {

    public IRDeviceInfo roku(c_2 deviceInfo) {
        IRDeviceInfo irDeviceInfo = new IRDeviceInfo();
        // The generated id prefixes the current family id to the id value, so the same device in
        // another family gets a distinct generated id.
        irDeviceInfo.setGeneratedId(BLFamilyCacheHelper.curtFamilyID() + deviceInfo.d);
        irDeviceInfo.setId(deviceInfo.d);
        irDeviceInfo.setName(deviceInfo.j);
        irDeviceInfo.setType(deviceInfo.m ? 1002 : 1001);
        irDeviceInfo.setBrand(deviceInfo.f);
        irDeviceInfo.setModel(deviceInfo.g);
        irDeviceInfo.setHost(deviceInfo.a);
        return irDeviceInfo;
    }
}
