/*
 * Declares one abstract accessor for each of the sixteen device screens. Each accessor has a
 * companion class in this package named ComponentDeviceActivities_ followed by the accessor name
 * with an uppercase first letter. That companion binds a Dagger Android injector builder for the
 * activity the accessor returns. Adding a screen takes both an accessor here and a matching
 * companion class.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTListActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTModifyActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity;
import cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceQrCodeShareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceSNInputActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShareActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity;

public abstract class ComponentDeviceActivities {

    public abstract SubDeviceListActivity subDeviceListActivity();

    public abstract DevicePayTipsActivity devicePayTipsActivity();

    /**
     * Returns DeviceIFTTTListActivity, and its companion is
     * ComponentDeviceActivities_DeviceNotifactionSetActivity. The misspelt name has to stay as it
     * is to keep that pairing.
     */
    public abstract DeviceIFTTTListActivity deviceNotifactionSetActivity();

    /**
     * Returns DeviceIFTTTModifyActivity, even though the accessor name mentions notification
     * adding.
     */
    public abstract DeviceIFTTTModifyActivity deviceNotificationAddActivity();

    public abstract DeviceShortcutActivity deviceShortcutActivity();

    public abstract DeviceQrCodeShareActivity deviceQrCodeShareActivity();

    public abstract DeviceShareActivity deviceShareActivity();

    public abstract DeviceSNInputActivity deviceSNInputActivity();

    public abstract DeviceInfoActivity deviceInfoActivity();

    /**
     * Returns DeviceGroupSetActivity. The companion class is
     * ComponentDeviceActivities_DeviceApplianceSetActivity.
     */
    public abstract DeviceGroupSetActivity deviceApplianceSetActivity();

    public abstract DeviceFirmwareActivity deviceFirmwareActivity();

    public abstract DeviceGroupListSetActivity deviceGroupListSetActivity();

    public abstract ShareDeviceAttrActivity shareDeviceAttrActivity();

    public abstract DeviceAttrActivity deviceAttrActivity();

    public abstract DeviceShareInfoActivity deviceShareInfoActivity();

    public abstract DeviceH5Activity deviceH5Activity();
}
