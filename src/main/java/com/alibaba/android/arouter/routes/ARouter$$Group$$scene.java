/*
 * Registers the scene screens in the "scene" group: "/scene/add" opens type selection and
 * "/scene/list" opens the list. ARouter$$Root$$app maps "scene" to this class.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$scene implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/scene/add", RouteMeta.build(RouteType.ACTIVITY, SceneSelectTypeActivity.class, "/scene/add", "scene", null, -1, -2147483648));
    atlas.put("/scene/list", RouteMeta.build(RouteType.ACTIVITY, SceneListActivity.class, "/scene/list", "scene", null, -1, -2147483648));
  }
}
