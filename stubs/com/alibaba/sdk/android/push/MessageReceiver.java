// Stands in for the Alibaba Cloud push SDK's MessageReceiver (the SDK is not served).
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives push broadcasts and hands each to the matching callback. A message is handed in as a
 * broadcast with one of the ACTION_* actions and the EXTRA_* values; the receiver subclass must be
 * declared in the manifest for these actions. Callbacks a subclass does not override do nothing.
 */
public class MessageReceiver extends BroadcastReceiver {
    /** A pass-through message: EXTRA_MESSAGE_ID, EXTRA_TITLE, EXTRA_CONTENT. */
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";
    /** A notification: EXTRA_TITLE, EXTRA_CONTENT (the summary), EXTRA_MAP. */
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.RECEIVE_NOTIFICATION";
    /** A notification opened by the user: EXTRA_TITLE, EXTRA_CONTENT, EXTRA_MAP. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    /** A notification removed: EXTRA_MESSAGE_ID. */
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /** The notification's extra values, as a {@code HashMap<String, String>}. */
    public static final String EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        switch (action) {
            case ACTION_MESSAGE:
                onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title, content));
                break;
            case ACTION_NOTIFICATION:
                onNotification(context, title, content, extraMap(intent));
                break;
            case ACTION_NOTIFICATION_OPENED:
                onNotificationOpened(context, title, content, extraMap(intent).toString());
                break;
            case ACTION_NOTIFICATION_REMOVED:
                onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> extraMap(Intent intent) {
        Object map = intent.getSerializableExtra(EXTRA_MAP);
        return map instanceof Map ? (Map<String, String>) map : new HashMap<String, String>();
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }
}
