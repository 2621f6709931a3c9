/*
 * Registers twelve product screens in the "product" group, one activity entry per path, into the
 * map passed to loadInto. ARouter$$Root$$app maps "product" to this class. The keys mix camel
 * case, underscores and plain lower case, and only the camel-case key differs from its stored
 * path.
 */
package com.alibaba.android.arouter.routes;

import cn.com.broadlink.unify.app.product.view.activity.AddDeviceGuide1Activity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceGuide2Activity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceLinkActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddDeviceRMListActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddRemoteDeviceTypeActivity;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceCategoryListActivity;
import cn.com.broadlink.unify.app.product.view.activity.DeviceCategoryListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.roku.AddRokuDeviceHintActivity;
import cn.com.broadlink.unify.app.product.view.activity.vt.AddVTDeviceGuideActivity;
import cn.com.broadlink.unify.app.product.view.activity.wifi.DeviceWifiConfigActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$product implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/product/add" opens FindDeviceChooseRoomActivity, while the similar key
    // "/product/adddevice" below opens AddDeviceLinkActivity. The two keys are distinct map
    // entries.
    atlas.put("/product/add", RouteMeta.build(RouteType.ACTIVITY, FindDeviceChooseRoomActivity.class, "/product/add", "product", null, -1, -2147483648));
    // Key "/product/addVtDevice" against stored path "/product/addvtdevice". Map lookups need the
    // camel-case key.
    atlas.put("/product/addVtDevice", RouteMeta.build(RouteType.ACTIVITY, AddVTDeviceGuideActivity.class, "/product/addvtdevice", "product", null, -1, -2147483648));
    // The key "/product/add_device_new" is bound to DeviceWifiConfigActivity from the wifi
    // subpackage, and the stored path is identical to the key.
    atlas.put("/product/add_device_new", RouteMeta.build(RouteType.ACTIVITY, DeviceWifiConfigActivity.class, "/product/add_device_new", "product", null, -1, -2147483648));
    atlas.put("/product/adddevice", RouteMeta.build(RouteType.ACTIVITY, AddDeviceLinkActivity.class, "/product/adddevice", "product", null, -1, -2147483648));
    atlas.put("/product/addlist", RouteMeta.build(RouteType.ACTIVITY, FindDeviceListActivity.class, "/product/addlist", "product", null, -1, -2147483648));
    // "/product/device_category_list" and "/product/product_category_select" lead to two different
    // category-list activities.
    atlas.put("/product/device_category_list", RouteMeta.build(RouteType.ACTIVITY, DeviceCategoryListActivity.class, "/product/device_category_list", "product", null, -1, -2147483648));
    atlas.put("/product/devicetype", RouteMeta.build(RouteType.ACTIVITY, AddRemoteDeviceTypeActivity.class, "/product/devicetype", "product", null, -1, -2147483648));
    atlas.put("/product/guide1", RouteMeta.build(RouteType.ACTIVITY, AddDeviceGuide1Activity.class, "/product/guide1", "product", null, -1, -2147483648));
    atlas.put("/product/guide2", RouteMeta.build(RouteType.ACTIVITY, AddDeviceGuide2Activity.class, "/product/guide2", "product", null, -1, -2147483648));
    atlas.put("/product/product_category_select", RouteMeta.build(RouteType.ACTIVITY, AddWifiDeviceCategoryListActivity.class, "/product/product_category_select", "product", null, -1, -2147483648));
    atlas.put("/product/rmlist", RouteMeta.build(RouteType.ACTIVITY, AddDeviceRMListActivity.class, "/product/rmlist", "product", null, -1, -2147483648));
    atlas.put("/product/rokudevice", RouteMeta.build(RouteType.ACTIVITY, AddRokuDeviceHintActivity.class, "/product/rokudevice", "product", null, -1, -2147483648));
  }
}
