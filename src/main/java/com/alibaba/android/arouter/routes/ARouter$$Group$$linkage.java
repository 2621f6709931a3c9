/*
 * Registers a single activity route, "/linkage/h5", in the "linkage" group that ARouter$$Root$$app
 * maps to this class.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$linkage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/linkage/h5", RouteMeta.build(RouteType.ACTIVITY, LinkageDeviceH5Activity.class, "/linkage/h5", "linkage", null, -1, -2147483648));
  }
}
