/*
 * Registers eleven activity routes of the "common" group, one put per path, into the map passed to
 * loadInto. ARouter$$Root$$app names this class under "common", and every entry repeats that group
 * string, which is also the first segment of each path.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.main.activity.AboutActivity;
import cn.com.broadlink.unify.app.main.activity.AppActivateScanQRCodeActivity;
import cn.com.broadlink.unify.app.main.activity.AppFAEActivity;
import cn.com.broadlink.unify.app.main.activity.CommonSetActivity;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.app.main.activity.NightModeActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceBindActivity;
import cn.com.broadlink.unify.app.main.activity.ThirdPartyVoiceServiceActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.main.activity.web.ThirdPartyWebActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/common/about", "common", null, -1, -2147483648));
    // The map key keeps camel case ("/common/appActivate") while the path stored in the meta is
    // lower case ("/common/appactivate"). Map lookups match keys exactly, so a caller must use the
    // camel-case spelling of the key.
    atlas.put("/common/appActivate", RouteMeta.build(RouteType.ACTIVITY, AppActivateScanQRCodeActivity.class, "/common/appactivate", "common", null, -1, -2147483648));
    atlas.put("/common/bind_path", RouteMeta.build(RouteType.ACTIVITY, ThirdPartyVoiceBindActivity.class, "/common/bind_path", "common", null, -1, -2147483648));
    atlas.put("/common/home", RouteMeta.build(RouteType.ACTIVITY, HomepageActivity.class, "/common/home", "common", null, -1, -2147483648));
    // Same split as above: key "/common/nightMode", stored path "/common/nightmode".
    atlas.put("/common/nightMode", RouteMeta.build(RouteType.ACTIVITY, NightModeActivity.class, "/common/nightmode", "common", null, -1, -2147483648));
    atlas.put("/common/scanQRCode", RouteMeta.build(RouteType.ACTIVITY, CommonQrCodeScanActivity.class, "/common/scanqrcode", "common", null, -1, -2147483648));
    atlas.put("/common/set", RouteMeta.build(RouteType.ACTIVITY, CommonSetActivity.class, "/common/set", "common", null, -1, -2147483648));
    atlas.put("/common/support", RouteMeta.build(RouteType.ACTIVITY, AppFAEActivity.class, "/common/support", "common", null, -1, -2147483648));
    // Key and stored path again differ only in letter case ("thirdServiceVoice" against
    // "thirdservicevoice").
    atlas.put("/common/thirdServiceVoice", RouteMeta.build(RouteType.ACTIVITY, ThirdPartyVoiceServiceActivity.class, "/common/thirdservicevoice", "common", null, -1, -2147483648));
    atlas.put("/common/thirdweb", RouteMeta.build(RouteType.ACTIVITY, ThirdPartyWebActivity.class, "/common/thirdweb", "common", null, -1, -2147483648));
    // "/common/web" and "/common/thirdweb" open different activities. Keys must stay distinct,
    // because a second put with an existing key replaces the earlier entry.
    atlas.put("/common/web", RouteMeta.build(RouteType.ACTIVITY, BaseCordovaActivity.class, "/common/web", "common", null, -1, -2147483648));
  }
}
