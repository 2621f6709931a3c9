/*
 * Process-wide singleton that ties payment broadcasting together: it stores per-device enablement
 * through PayDeviceManager, starts NotificationMonitorService while any device is enabled and
 * stops it once none is, and sends text to a device either asynchronously or with blocking retries
 * through VoiceTextPlayTask. It also checks whether this app holds notification-listener access
 * and opens the system screen where the user grants it.
 */
package cn.com.broadlink.unify.libs.data_logic.device.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.List;

public class PayVoiceBroadcastServicer {

    /**
     * Double-checked locking; volatile makes the instance fully visible to other threads once
     * published.
     */
    public static volatile PayVoiceBroadcastServicer mInstance;

    public static PayVoiceBroadcastServicer getInstance() {
        if (mInstance == null) {
            synchronized (PayVoiceBroadcastServicer.class) {
                if (mInstance == null) {
                    mInstance = new PayVoiceBroadcastServicer();
                }
            }
        }
        return mInstance;
    }

    private boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 100 running services are inspected, and a service is matched by its full
        // class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        if (serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void updateServiceStatus(Context context, boolean enable) {
        boolean isRunning = isServiceRunning(context, NotificationMonitorService.class.getName());

        Intent intent = new Intent(context, NotificationMonitorService.class);
        // Start or stop only when the wanted and current states differ, so repeated calls with the
        // same flag do nothing.
        if(enable && ! isRunning) {
            context.startService(intent);
        } else if(!enable && isRunning) {
            context.stopService(intent);
        }

        // Running state is queried again after the change so the log shows the outcome.
        BLLogUtils.i("updateServiceStatus NotificationMonitorService["+enable +"] result running:" + isServiceRunning(context, NotificationMonitorService.class.getName()));
    }

    public void init(Context context) {
        updateServiceStatus(context, true);
    }

    public void destory(Context context) {
        updateServiceStatus(context, false);
    }

    /**
     * Returns at once; the callback, if given, receives the server result on the main thread.
     */
    public void playTextMessage(String deviceId, String text, int ttstype, boolean freetry, String language, String paymethod, VoiceTextPlayTask.OnVoiceTextPlayCallbacker onVoiceTextPlayCallbacker) {
        new VoiceTextPlayTask().execute(deviceId, text, ttstype, freetry, language, paymethod, onVoiceTextPlayCallbacker);
    }

    /**
     * Blocks the calling thread and is meant for background threads, as NotificationMonitorService
     * calls it; makes up to three attempts and returns the first successful result. Exceptions are
     * logged and count as a failed attempt. If none succeeds the last outcome wins, e.g. throw,
     * failure, failure returns the third failure, while failure, failure, throw returns null.
     */
    public BaseResult playTextMessageSync(String deviceId, String text, int ttstype, boolean freetry, String language, String paymethod, VoiceTextPlayTask.OnVoiceTextPlayCallbacker onVoiceTextPlayCallbacker) {
        BaseResult result = null;
        for(int i=0; i< 3; i++) {
            try {
                result = new VoiceTextPlayTask().executeSync(deviceId, text, ttstype, freetry, language, paymethod);
            } catch (Exception e) {
                BLLogUtils.i("playTextMessageSync attempt " + i + " error: " + e);
                result = null;
                continue;
            }
            if(result != null && result.isSuccess()) {
                return result;
            }
        }
        return result;
    }

    public boolean getPayEnable(Context context, String deviceId) {
        return new PayDeviceManager().queryDeviceEnable(context, deviceId);
    }

    public List<String> getPayEnableList(Context context) {
        return new PayDeviceManager().queryDevices(context);
    }

    /**
     * The monitor service is kept running exactly when at least one device remains enabled after
     * this change.
     */
    public void setPayEnable(Context context, String deviceId, boolean enable) {
        List<String> list = new PayDeviceManager().setDevice(context, deviceId, enable);
        updateServiceStatus(context, !list.isEmpty());
    }

    /**
     * Checks the system's enabled notification-listener setting by a plain substring match on this
     * app's package name; a null context or an unset setting gives false.
     */
    public boolean isAccessibilityEnabled(Context context) {
        if(context == null) {
            return false;
        }
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(pkgName);
    }

    public void toSetAccessibilityPermission(Activity activity) {
        try {
            // Opens the notification-listener access screen; if no activity handles that action,
            // falls back to an explicit settings component with a fragment hint, and any failure
            // there is only printed.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
