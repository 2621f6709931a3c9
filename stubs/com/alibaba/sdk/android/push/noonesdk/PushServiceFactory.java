// Stands in for the Alibaba Cloud push SDK's PushServiceFactory (the SDK is not served).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Gives the app's push service. {@link #init(Context)} must run first; the device id is made once
 * per install and kept in the app's preferences.
 */
public class PushServiceFactory {
    private static final String PREFS = "cloud_push";
    private static final String KEY_DEVICE_ID = "device_id";

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.mContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {
        private Context mContext;
        private boolean mDebug;

        @Override
        public synchronized String getDeviceId() {
            if (mContext == null) {
                return "";
            }
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            return id;
        }

        @Override
        public void setDebug(boolean debug) {
            mDebug = debug;
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            final boolean ready = mContext != null;
            final String deviceId = getDeviceId();
            if (mDebug) {
                Log.d("CloudPush", "register, deviceId=" + deviceId);
            }
            // This stub never contacts a push server: once init has run it answers success with
            // the locally made device id. The Alibaba Cloud push SDK instead registers the install
            // with its servers before calling back.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ready) {
                        callback.onSuccess(deviceId);
                    } else {
                        callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
                    }
                }
            });
        }
    }
}
