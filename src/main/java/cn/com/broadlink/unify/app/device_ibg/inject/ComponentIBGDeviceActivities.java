/*
 * Declares one abstract method per IBG activity, each returning that activity type; the two
 * classes named after these methods supply matching subcomponent builders.
 */
package cn.com.broadlink.unify.app.device_ibg.inject;

import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceRoomSetActivity;
import cn.com.broadlink.unify.app.device_ibg.acivity.IBGSubDeviceInfoActivity;

public abstract class ComponentIBGDeviceActivities {

    public abstract IBGSubDeviceInfoActivity ibgSubDeviceInfoActivity();

    public abstract IBGDeviceRoomSetActivity ibgDeviceRoomSetActivity();

}
