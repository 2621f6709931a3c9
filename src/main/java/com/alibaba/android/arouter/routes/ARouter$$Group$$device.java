/*
 * Registers nine device screens under the "device" group by putting one activity entry per path
 * into the given map. ARouter$$Root$$app lists this class under "device". One entry draws its
 * activity from the device_group package but still carries the group string "device", which
 * matches the first segment of its path.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupListSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;
import cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity;
import cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity;
import cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity;
import cn.com.broadlink.unify.app.device.activity.VirtualDeviceExperienceActivity;
import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/device/accessibilityPermissionSet" is bound to DevicePayTipsActivity. Navigating
    // to this path opens that class as stored here, whatever its name suggests.
    atlas.put("/device/accessibilityPermissionSet", RouteMeta.build(RouteType.ACTIVITY, DevicePayTipsActivity.class, "/device/accessibilitypermissionset", "device", null, -1, -2147483648));
    atlas.put("/device/attribute", RouteMeta.build(RouteType.ACTIVITY, DeviceAttrActivity.class, "/device/attribute", "device", null, -1, -2147483648));
    // The path has three segments. Its group is still "device", taken from the first segment, and
    // the stored path is the lower-case "/device/group/groupattribute".
    atlas.put("/device/group/groupAttribute", RouteMeta.build(RouteType.ACTIVITY, DeviceGroupAttrActivity.class, "/device/group/groupattribute", "device", null, -1, -2147483648));
    atlas.put("/device/h5", RouteMeta.build(RouteType.ACTIVITY, DeviceH5Activity.class, "/device/h5", "device", null, -1, -2147483648));
    atlas.put("/device/share", RouteMeta.build(RouteType.ACTIVITY, DeviceShareInfoActivity.class, "/device/share", "device", null, -1, -2147483648));
    atlas.put("/device/shareAttribute", RouteMeta.build(RouteType.ACTIVITY, ShareDeviceAttrActivity.class, "/device/shareattribute", "device", null, -1, -2147483648));
    // The keys "vGroupList" and "vGroupSet" keep camel case, while their stored paths are
    // lower-cased. Lookups must use the key spelling.
    atlas.put("/device/vGroupList", RouteMeta.build(RouteType.ACTIVITY, DeviceGroupListSetActivity.class, "/device/vgrouplist", "device", null, -1, -2147483648));
    atlas.put("/device/vGroupSet", RouteMeta.build(RouteType.ACTIVITY, DeviceGroupSetActivity.class, "/device/vgroupset", "device", null, -1, -2147483648));
    atlas.put("/device/virtualExperience", RouteMeta.build(RouteType.ACTIVITY, VirtualDeviceExperienceActivity.class, "/device/virtualexperience", "device", null, -1, -2147483648));
  }
}
