/*
 * Builds the top-level table that maps group names to the classes whose loadInto fills in that
 * group's paths. A router holding this table can pick a group class by the first path segment and
 * ask it for that group's activity entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key here must equal the group string used inside the mapped class, for example
    // "account" in ARouter$$Group$$account. A repeated key would replace the earlier class.
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("config", ARouter$$Group$$config.class);
    routes.put("device", ARouter$$Group$$device.class);
    routes.put("family", ARouter$$Group$$family.class);
    routes.put("filelibrary", ARouter$$Group$$filelibrary.class);
    routes.put("guide", ARouter$$Group$$guide.class);
    routes.put("ir", ARouter$$Group$$ir.class);
    routes.put("linkage", ARouter$$Group$$linkage.class);
    routes.put("nfc", ARouter$$Group$$nfc.class);
    routes.put("product", ARouter$$Group$$product.class);
    routes.put("push", ARouter$$Group$$push.class);
    routes.put("roku", ARouter$$Group$$roku.class);
    routes.put("scene", ARouter$$Group$$scene.class);
  }
}
