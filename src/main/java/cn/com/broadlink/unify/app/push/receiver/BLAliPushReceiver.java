/*
 * Receives Alibaba push SDK callbacks and logs each one. Only incoming messages and notifications
 * go further: both hand their title and body to the PushMessageHandler singleton and differ only
 * in the screenOn flag. Opened, clicked, in-app and removed events are just logged.
 */
package cn.com.broadlink.unify.app.push.receiver;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.push.tools.PushMessageHandler;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class BLAliPushReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String TAG = "alipush";

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        BLLogUtils.d(TAG, "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());

        // Passing true lets the handler post a system notification or open the lock-screen
        // activity when the app is not in the foreground.
        PushMessageHandler.getInstance().notification(context, cPushMessage.getTitle(), cPushMessage.getContent(), true);
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        BLLogUtils.d(TAG, "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        // With false, the handler only pools the message and, if the app is in the foreground,
        // opens the dialog activity. The summary is parsed as the message body.
        PushMessageHandler.getInstance().notification(context, title, summary, false);
    }

    @Override
    public void onNotificationOpened(Context context, String titile, String summary, String extraMap) {
        BLLogUtils.d(TAG, "onNotificationOpened, title: " + titile + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        BLLogUtils.d(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        BLLogUtils.d(TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        BLLogUtils.d(TAG, "onNotificationRemoved");
    }
}
