/*
 * Single entry point for an incoming push body. Each message gets a random UUID key, is parsed,
 * and is stored in PushMessagePool under that key. Every activity or notification it triggers
 * carries only that key as INTENT_MESSAGE_ID. In the foreground, any type except FASTCON_CONFIG
 * opens PushMsgHandleActivity as a dialog. Otherwise a screenOn message becomes a system
 * notification or a lock-screen activity, and anything else is only pooled.
 */
package cn.com.broadlink.unify.app.push.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.push.view.activity.PushMsgHandleActivity;
import cn.com.broadlink.unify.app.push.view.activity.SceenLockMsgActivity;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageType;
import cn.com.broadlink.unify.libs.notification.tools.PushMessagePool;

import java.util.UUID;

public class PushMessageHandler {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    public static volatile PushMessageHandler mInstance;

    public static PushMessageHandler getInstance() {
        if (mInstance == null) {
            synchronized (PushMessageHandler.class) {
                if (mInstance == null) {
                    mInstance = new PushMessageHandler();
                }
            }
        }
        return mInstance;
    }

    public void notification(Context context, String title, String content, boolean screenOn) {
        String messageId = UUID.randomUUID().toString();
        PushMessageInfo messageInfo = NotificationUtils.parseShowMsg(content);

        // The dialog flag is set only when the app is in the background when the message arrives.
        messageInfo.setShowDialog(!BLAppUtils.isAppForeground());

        PushMessagePool.getInstance().putMessage(messageId, messageInfo);

        if (BLAppUtils.isAppForeground() && PushMessageType.FASTCON_CONFIG != messageInfo.getMsgType()) {
            BLLogUtils.d("PushMessageHandler PushMsgHandleActivity");
            Intent intent = new Intent(context, PushMsgHandleActivity.class);
            intent.putExtra("INTENT_MESSAGE_ID", messageId);
            intent.putExtra("INTENT_TITLE", title);
            intent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_DIALOG);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (screenOn) {
            // A system notification is used unless the screen is locked on a release below Android
            // O. For example, a locked device on Android N gets SceenLockMsgActivity instead.
            if (!BLAppUtils.isSceenLock() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BLLogUtils.d("PushMessageHandler showNotificatnion");
                NotificationUtils.showNotification(context, title, messageId, messageInfo);
            } else {
                BLLogUtils.d("PushMessageHandler SceenLockMsgActivity");
                Intent intent = new Intent(context, SceenLockMsgActivity.class);
                intent.putExtra("INTENT_MESSAGE_ID", messageId);
                intent.putExtra("INTENT_TITLE", title);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
