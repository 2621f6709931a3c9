/*
 * Registers the two notification screens in the "push" group by putting one activity entry per
 * path into the given map. ARouter$$Root$$app lists this class under "push".
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.push.view.activity.NotificationCenterActivity;
import cn.com.broadlink.unify.app.push.view.activity.NotificationDeviceDetailActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push/notification_center", RouteMeta.build(RouteType.ACTIVITY, NotificationCenterActivity.class, "/push/notification_center", "push", null, -1, -2147483648));
    atlas.put("/push/notification_device_detail", RouteMeta.build(RouteType.ACTIVITY, NotificationDeviceDetailActivity.class, "/push/notification_device_detail", "push", null, -1, -2147483648));
  }
}
