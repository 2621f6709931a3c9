/*
 * Registers one activity route, "/guide/tv_reservation", in the "guide" group, which
 * ARouter$$Root$$app maps to this class.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.tvguide.activity.ReservationProgramActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$guide implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/guide/tv_reservation", RouteMeta.build(RouteType.ACTIVITY, ReservationProgramActivity.class, "/guide/tv_reservation", "guide", null, -1, -2147483648));
  }
}
