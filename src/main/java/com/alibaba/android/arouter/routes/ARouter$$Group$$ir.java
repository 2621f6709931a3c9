/*
 * Registers the two infrared screens under the "ir" group, one activity entry per path.
 * ARouter$$Root$$app maps "ir" to this class.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceLinkActivity;
import cn.com.broadlink.unify.app.android_ir.view.activity.IrDeviceTypeSelectActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$ir implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/ir/add" opens the device-type selection screen, while "/ir/device" opens the link screen.
    atlas.put("/ir/add", RouteMeta.build(RouteType.ACTIVITY, IrDeviceTypeSelectActivity.class, "/ir/add", "ir", null, -1, -2147483648));
    atlas.put("/ir/device", RouteMeta.build(RouteType.ACTIVITY, IrDeviceLinkActivity.class, "/ir/device", "ir", null, -1, -2147483648));
  }
}
