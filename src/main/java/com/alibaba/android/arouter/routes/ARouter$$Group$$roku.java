/*
 * Registers one activity route, "/roku/main", in the "roku" group, which ARouter$$Root$$app maps
 * to this class.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.roku.activity.RokuRemoteActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$roku implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/roku/main", RouteMeta.build(RouteType.ACTIVITY, RokuRemoteActivity.class, "/roku/main", "roku", null, -1, -2147483648));
  }
}
