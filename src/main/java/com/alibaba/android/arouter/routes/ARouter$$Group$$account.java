/*
 * Registers the three account screens in the "account" route group by putting one activity entry
 * per path into the map passed to loadInto. ARouter$$Root$$app lists this class under the key
 * "account", which matches the group string given in every entry here, so the router can find
 * these paths by group name.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkSelectDeviceActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/bwplink", RouteMeta.build(RouteType.ACTIVITY, BwpLinkSelectDeviceActivity.class, "/account/bwplink", "account", null, -1, -2147483648));
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, AccountLoginActivity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/main", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/account/main", "account", null, -1, -2147483648));
  }
}
