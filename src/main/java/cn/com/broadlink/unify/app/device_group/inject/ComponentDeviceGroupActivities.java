/*
 * Declares one abstract, parameterless method per activity, each returning that activity type. The
 * three ComponentDeviceGroupActivities_ classes each declare the subcomponent and factory binding
 * for one of these activities.
 */
package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupDeviceListSelectActivity;
import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;

public abstract class ComponentDeviceGroupActivities {

    abstract public DeviceGroupAttrActivity deviceGroupAttrActivity();
    abstract public GroupDeviceListSelectActivity groupDeviceListSelectActivity();
    abstract public GroupTypeActivity groupTypeActivity();

}
