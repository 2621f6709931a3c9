/*
 * Answers web-page bridge requests for the user's app settings and for the device position,
 * replying in JSON strings. getAppSetting builds its reply at once from the temperature unit and
 * vibration settings. gpsLocation checks location permission and asks for it when missing; once it
 * is granted, reuqusetLocation starts a LocationProvider whose listener sends latitude and
 * longitude back through the callbacker. A denied permission or a failed fix goes to
 * reuqusetLocationError instead, which replies with only empty city and address fields.
 */
package cn.com.broadlink.unify.app.main.activity.web.jsbridge;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.com.broadlink.tool.libs.common.gps.LocationProvider;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByFunction;
import cn.com.broadlink.unify.libs.logger.BLLogger;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class AppServiceByFunction implements IAppServiceByFunction {

    /**
     * 获取app中用户设置的信息
     */
    @Override
    public String getAppSetting() {
        // The page reads the keys tempUnit and vibrateEnable; both values are read from the
        // settings singletons at the moment of the call.
        JSONObject object = new JSONObject();
        object.put("tempUnit", APPUserSetting.info().getTempUnit());
        object.put("vibrateEnable", BLVibratorUtils.instance().getVibrateStatus());
        return object.toString();
    }

    @Override
    public void gpsLocation(final Context context, final INativePageCallbacker callbacker) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS being enabled only picks the branch: whenever the location permission group is
        // granted, reuqusetLocation runs, whether or not the GPS provider is on.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled && BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            reuqusetLocation(context, callbacker);
        } else {
            if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})){
                // The permission dialog is asynchronous; the reply to the page is sent later from
                // onGranted (a real lookup) or onDenied (the empty error object).
                BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(new BLAppPermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        reuqusetLocation(context, callbacker);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        reuqusetLocationError(callbacker);
                    }
                }).request();
            }else {
                reuqusetLocation(context, callbacker);
            }
        }
    }

    /**
     * A new LocationProvider is made per call, and the listener is registered in initialize before
     * request() starts the lookup.
     */
    private void reuqusetLocation(Context context, final INativePageCallbacker callbacker) {
        LocationProvider provider = new LocationProvider();
        provider.initialize(context, new LocationProvider.OnLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                double lat_cur = location.getLatitude();
                double lng_cur = location.getLongitude();
                JSONObject object = new JSONObject();
                // City and address stay empty here, so a success reply has the same keys as the
                // error reply plus longitude and latitude.
                object.put("city", "");
                object.put("address", "");
                object.put("longitude", location.getLongitude());
                object.put("latitude", location.getLatitude());
                callbacker.onBack(object.toJSONString());
                BLLogger.e("AppUIJSBridge", "updateLocation 维度：" + lat_cur + "\n经度" + lng_cur);
            }

            @Override
            public void onLocationFailed() {
                reuqusetLocationError(callbacker);
                BLLogger.e("AppUIJSBridge", "onLocationFailed");
            }
        });
        provider.request();
    }

    /**
     * The error reply carries no longitude or latitude keys, so the page can tell failure by their
     * absence.
     */
    private void reuqusetLocationError(final INativePageCallbacker callbacker) {
        JSONObject object = new JSONObject();
        object.put("city", "");
        object.put("address", "");
        callbacker.onBack(object.toJSONString());
    }
}
