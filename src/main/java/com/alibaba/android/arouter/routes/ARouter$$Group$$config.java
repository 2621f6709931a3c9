/*
 * Registers one route in the group "config": the path "/config/i18n/download" opens
 * AppResourceDownloadActivity, and loadInto adds it to the map ARouter hands in.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table for the "config" group: the download of the language resources.
 */
public class ARouter$$Group$$config implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group are repeated inside the RouteMeta, and the null argument declares no
    // typed parameters for the route.
    atlas.put("/config/i18n/download", RouteMeta.build(RouteType.ACTIVITY, AppResourceDownloadActivity.class, "/config/i18n/download", "config", null, -1, -2147483648));
  }
}
