package cn.com.broadlink.tool.libs.common.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import java.util.List;

/**
 * System services: battery optimisation, running services, enabling components.
 */
public final class BLSystemInterfaceUtil {

    private BLSystemInterfaceUtil() {
    }

    /** True when the system does not limit this app's background work for the battery. */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** True when a service of the class runs in this app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Enables or disables one of the app's components (e.g. a receiver) without killing the app. */
    public static void toggleComponent(Context context, Class<?> componentClass, boolean enable) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, componentClass),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
