/*
 * Registers the two file-library screens under the "filelibrary" group, one activity entry per
 * path, for ARouter$$Root$$app to reach by that name.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.file_lib.activity.FileLibActivity;
import cn.com.broadlink.unify.app.file_lib.activity.FileLibraryAlertActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$filelibrary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string "filelibrary" here equals both the first path segment and this class's key
    // in the root table.
    atlas.put("/filelibrary/main", RouteMeta.build(RouteType.ACTIVITY, FileLibActivity.class, "/filelibrary/main", "filelibrary", null, -1, -2147483648));
    atlas.put("/filelibrary/select", RouteMeta.build(RouteType.ACTIVITY, FileLibraryAlertActivity.class, "/filelibrary/select", "filelibrary", null, -1, -2147483648));
  }
}
