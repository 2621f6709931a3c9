/*
 * Registers three family screens in the "family" group by putting one activity entry per path into
 * the given map. ARouter$$Root$$app lists this class under "family".
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyListActivity;
import cn.com.broadlink.unify.app.family.activity.FamilyQrCodeShareActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$family implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps camel case ("familyJoinInfo") while the stored path is lower case. The map
    // matches keys exactly.
    atlas.put("/family/familyJoinInfo", RouteMeta.build(RouteType.ACTIVITY, FamilyJoinInfoActivity.class, "/family/familyjoininfo", "family", null, -1, -2147483648));
    atlas.put("/family/list", RouteMeta.build(RouteType.ACTIVITY, FamilyListActivity.class, "/family/list", "family", null, -1, -2147483648));
    atlas.put("/family/qrCode", RouteMeta.build(RouteType.ACTIVITY, FamilyQrCodeShareActivity.class, "/family/qrcode", "family", null, -1, -2147483648));
  }
}
