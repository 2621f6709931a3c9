/*
 * Turns push payloads into Android notifications. parseShowMsg reads the JSON body into a
 * PushMessageInfo, falling back to plain text. showNotification posts it on the default channel,
 * which createNotificationChannel sets up from the static channel fields on Android O and later. A
 * tap opens either the app's launch activity or PushMsgHandleActivity, carrying the message key so
 * the message can be looked up again. The static messageId counter gives each posted notification
 * its own id.
 */
package cn.com.broadlink.unify.app.push.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.push.view.activity.PushMsgHandleActivity;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;

import com.alibaba.fastjson.JSON;

public class NotificationUtils {

    /**
     * Channel settings are public and mutable; they are read each time createNotificationChannel
     * runs.
     */
    public static String channelDescription = "device status changed will show this notification";

    public static boolean channelEnableVibrate = true;

    public static int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

    public static int channelLockScreenVisibility = Notification.VISIBILITY_PRIVATE;

    /**
     * Returns the channel id from resources on Android O and later. Below O no channel is created
     * and the result is null.
     */
    public static String createNotificationChannel(Context context) {
        String id = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            id = context.getString(R.string.default_notification_channel_id);
            CharSequence name = context.getString(R.string.default_notification_channel_name);
            NotificationChannel mChannel = new NotificationChannel(id, name, channelImportance);
            mChannel.setDescription(channelDescription);
            mChannel.enableVibration(channelEnableVibrate);
            // Alternating off and on durations in milliseconds, starting with the delay before the
            // first vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setLockscreenVisibility(channelLockScreenVisibility);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
        return id;
    }

    public static PushMessageInfo parseShowMsg(String msg) {
        PushMessageInfo info = null;
        try {
            info = JSON.parseObject(msg, PushMessageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing throws or yields null, info stays null and the raw string becomes the message
        // text, so callers always get a non-null result.
        if (info == null) {
            info = new PushMessageInfo();
            info.setMsg(msg);
        }

        return info;
    }

    /**
     * Shared across calls and never reset; used both as the notification id and as the
     * PendingIntent request code.
     */
    public static int messageId = 0;

    /**
     * messageKey is only passed on as INTENT_MESSAGE_ID; the shown text comes from info.getMsg().
     */
    public static void showNotification(Context context, String title, String messageKey, PushMessageInfo info) {
        String channelId = NotificationUtils.createNotificationChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        Intent mIntent;
        // If the app process is not alive, a tap relaunches the app from its launch intent with
        // only the message key. Otherwise it opens PushMsgHandleActivity in status mode and passes
        // the title as well.
        if (!BLAppUtils.isAppaLive(context, context.getPackageName())) {
            BLLogUtils.d("PushMessageHandler not isAppaLive");
            mIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mIntent.putExtra("INTENT_MESSAGE_ID", messageKey);
        } else {
            BLLogUtils.d("PushMessageHandler isAppaLive");
            mIntent = new Intent(context, PushMsgHandleActivity.class);
            mIntent.putExtra("INTENT_MESSAGE_ID", messageKey);
            mIntent.putExtra("INTENT_TITLE", title);
            mIntent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_STATUS);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The request code is this notification's id, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, messageId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // showBigText selects a custom layout with logo, title and message. Otherwise the standard
        // template is used, with BigTextStyle letting long messages expand.
        if (info.showBigText) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.remote_layout_big_text);
            contentView.setImageViewBitmap(R.id.iv_notify_icon, BitmapFactory.decodeResource(context.getResources(), R.mipmap.pic_logo_app));
            contentView.setTextViewText(R.id.tv_notify_title, title);
            contentView.setTextViewText(R.id.tv_notify_content, info.getMsg());

            builder.setSmallIcon(R.drawable.icon_notification_smail)
                    .setContentIntent(mPendingIntent)
                    .setAutoCancel(true)
                    .setContent(contentView)
                    .setPriority(Notification.PRIORITY_HIGH);
        } else {
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.icon_notification_smail)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.pic_logo_app))
                    .setColor(context.getResources().getColor(R.color.theme_normal))//设置通知颜色
                    .setContentText(info.getMsg())
                    .setContentIntent(mPendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(info.getMsg()))
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        // Post-increment: the first notification is posted with id 0, matching its request code,
        // and the counter moves to 1 for the next one.
        int msgID = messageId++;
        mNotificationManager.notify(msgID, builder.build());
    }
}
