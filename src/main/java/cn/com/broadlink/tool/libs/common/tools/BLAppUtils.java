package cn.com.broadlink.tool.libs.common.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The running application and its activities. {@link #init(Application)} (called by
 * BLBaseApplication) keeps the list of live activities and the resumed one.
 */
public final class BLAppUtils {

    private static Application sApp;

    /** Live activities, oldest first. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final List<Activity> RESUMED = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!RESUMED.contains(activity)) {
                RESUMED.add(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            RESUMED.remove(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
            RESUMED.remove(activity);
        }
    };

    private BLAppUtils() {
    }

    /** Remembers the application and starts following its activities. Calling again is harmless. */
    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The application; before init it is looked up from the running process. */
    @SuppressLint("PrivateApi")
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    init((Application) app);
                }
            } catch (Exception e) {
                throw new IllegalStateException("BLAppUtils: no application yet", e);
            }
        }
        return sApp;
    }

    /** A copy of the live activities, oldest first. */
    public static LinkedList<Activity> getActivityList() {
        return new LinkedList<>(ACTIVITIES);
    }

    /** True when the activity is resumed (in front and taking input). */
    public static boolean isActivityOnResume(Activity activity) {
        return activity != null && RESUMED.contains(activity);
    }

    /** True when a live activity of the given class name exists. */
    public static boolean activityAlive(String activityClassName) {
        for (Activity activity : ACTIVITIES) {
            if (activity.getClass().getName().equals(activityClassName) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** True when one of the app's activities is resumed. */
    public static boolean isAppForeground() {
        return !RESUMED.isEmpty();
    }

    public static String getAppPackageName() {
        return getApp().getPackageName();
    }

    /** The app's version name, or "" when unknown. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo(getAppPackageName(), 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's version code, or -1 when unknown. */
    public static int getAppVersionCode() {
        PackageInfo info = packageInfo(getAppPackageName(), 0);
        return info == null ? -1 : info.versionCode;
    }

    /** This app's label. */
    public static String getAppName() {
        return getAppName(getAppPackageName());
    }

    /** The label of an installed app, or null when it is not installed. */
    public static String getAppName(String packageName) {
        ApplicationInfo info = applicationInfo(packageName);
        return info == null ? null : info.loadLabel(getApp().getPackageManager()).toString();
    }

    /** The icon of an installed app, or null when it is not installed. */
    public static Drawable getAppIcon(String packageName) {
        ApplicationInfo info = applicationInfo(packageName);
        return info == null ? null : info.loadIcon(getApp().getPackageManager());
    }

    /** SHA1 of this app's signing certificate as hex, or null. */
    public static String getAppSignature() {
        return getAppSignature(getAppPackageName());
    }

    /** SHA1 of an installed app's signing certificate as hex, or null when it is not installed. */
    @SuppressWarnings("deprecation")
    public static String getAppSignature(String packageName) {
        PackageInfo info = packageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        Signature signature = info.signatures[0];
        try {
            return BLConvertUtils.bytes2HexStr(MessageDigest.getInstance("SHA1").digest(signature.toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when a process of the given package is running. */
    public static boolean isAppaLive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName != null && (process.processName.equals(packageName)
                        || process.processName.startsWith(packageName + ":"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the screen is locked. */
    public static boolean isSceenLock() {
        KeyguardManager km = (KeyguardManager) getApp().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** Finishes every live activity, newest first. */
    public static void finishAllActivities() {
        List<Activity> list = getActivityList();
        Collections.reverse(list);
        for (Activity activity : list) {
            activity.finish();
        }
    }

    private static PackageInfo packageInfo(String packageName, int flags) {
        try {
            return getApp().getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static ApplicationInfo applicationInfo(String packageName) {
        try {
            return getApp().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
