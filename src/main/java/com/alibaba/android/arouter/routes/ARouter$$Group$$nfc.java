/*
 * Registers the three NFC screens under the "nfc" group by putting one activity entry per path
 * into the given map. ARouter$$Root$$app lists this class under "nfc".
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$nfc implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These keys use underscores and no capitals, so each key and its stored path are spelled the
    // same.
    atlas.put("/nfc/add_nfc", RouteMeta.build(RouteType.ACTIVITY, AddNfcActivity.class, "/nfc/add_nfc", "nfc", null, -1, -2147483648));
    atlas.put("/nfc/nfc_action", RouteMeta.build(RouteType.ACTIVITY, NfcActionActivity.class, "/nfc/nfc_action", "nfc", null, -1, -2147483648));
    atlas.put("/nfc/nfc_execute", RouteMeta.build(RouteType.ACTIVITY, NfcExecuteActivity.class, "/nfc/nfc_execute", "nfc", null, -1, -2147483648));
  }
}
