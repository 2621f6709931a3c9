/*
 * Sends analytics events to Firebase Analytics only when the app's function configuration enables
 * event logging. Each nested class builds the Bundle for one event and passes it to event(), so
 * all of them share that same switch.
 */
package cn.com.broadlink.unify.common.picker;

import android.content.Context;
import android.os.Bundle;

import cn.com.broadlink.unify.common.AppFunctionConfigs;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppDataPicker {
    
    /**
     * Shared gate for every helper below. When isLogEvent() is false the event is dropped on the
     * spot: it is not queued, and it is not sent later when logging is turned on.
     */
    public static void event(Context context, String event, Bundle params) {
        if (AppFunctionConfigs.more.isLogEvent()) {
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        }
    }
    
    public static class Account {
        /**
         * The username goes into the "userid" parameter of the standard SIGN_UP event.
         */
        public static void eventSingUp(Context context, String username) {
            Bundle bundle = new Bundle();
            bundle.putString("userid", username);
            event(context, FirebaseAnalytics.Event.SIGN_UP, bundle);
        }
    }
    
    public static class AndroidIR {
        public static void eventAdd(Context context, int controlType) {
            Bundle bundle = new Bundle();
            bundle.putInt("device_type", controlType);
            event(context, "androidIR_add", bundle);
        }
    }
    
    public static class Roku {
        public static void eventAdd(Context context, int controlType) {
            Bundle bundle = new Bundle();
            bundle.putInt("device_type", controlType);
            event(context, "roku_add", bundle);
        }
    }
}
