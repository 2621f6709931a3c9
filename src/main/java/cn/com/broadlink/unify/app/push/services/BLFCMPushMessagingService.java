/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each incoming payload is packed
 * into a Bundle holding a title and a message string, then posted to the Handler created in
 * onCreate. The Handler passes these to PushMessageHandler, with a flag that separates data
 * messages (what 0) from notification messages (what 1). A refreshed token reaches PushManager
 * only when Google push is enabled and the cached user has a session.
 */
package cn.com.broadlink.unify.app.push.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.push.tools.PushMessageHandler;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.notification.impl.PushManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class BLFCMPushMessagingService extends FirebaseMessagingService {
    public static final String TAG = "FCMPush";

    public static final String PARAM_MSG   = "msg";
    public static final String PARAM_TITLE = "title";
    public final  String PARAM_BODY  = "body";

    public Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here because onMessageReceived posts to mHandler, so it must exist before any
        // message arrives; the no-argument Handler constructor binds it to the looper of the
        // thread running onCreate.
        mHandler = new MessageHandler(getApplicationContext());
    }

    /**
     * 方法注释：当你应用程序在前台时，此方法运行。
     * 如果当应用程序在后台，Android系统自己的备份托盘。消息有一个通知有效载荷，系统会将信息传递到用户托盘，
     * 并通过点击通知之前，片段将永远不会运行。
     * 如果没有通知有效载荷，该片段将始终运行。
     * @param remoteMessage  消息对象
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        BLLogUtils.d(TAG, JSON.toJSONString(remoteMessage));
        // The data and notification branches are independent, so a message carrying both payloads
        // posts two handler messages.
        if (remoteMessage.getData().size() > 0) {
            Message msg = mHandler.obtainMessage(0);
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_TITLE, remoteMessage.getData().get("title"));
            JSONObject data = JSON.parseObject(remoteMessage.getData().get(PARAM_BODY));
            // Wraps the raw msg field and the parsed body into one JSON string, e.g. msg "hi" and
            // body {"a":1} become {"msg":"hi","data":{"a":1}}.
            JSONObject content = new JSONObject();
            content.put(PARAM_MSG, remoteMessage.getData().get(PARAM_MSG));
            content.put("data", data);
            bundle.putString(PARAM_MSG, content.toJSONString());
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Message msg = mHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString(PARAM_TITLE, title);
            bundle.putString(PARAM_MSG, body);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onNewToken(String token) {
        BLLogUtils.d(TAG, "Refreshed token: " + token);
        if (!AppFunctionConfigs.push.isGoogleEnable()) {
            return;
        }
        // Without a logged-in session the token is dropped here and not stored elsewhere.
        if (BLAccountCacheHelper.userInfo() == null || BLAccountCacheHelper.userInfo().getSession() == null){
            return;
        }
        PushManager.getInstance().setPushToken(token);
    }

    public static class MessageHandler extends Handler {
        public Context context;
        public MessageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg!=null&&msg.getData()!=null){
                String title = msg.getData().getString(PARAM_TITLE);
                String content = msg.getData().getString(PARAM_MSG);
                // msg.what 0 marks the data-payload path built in onMessageReceived.
                PushMessageHandler.getInstance().notification(context, title, content, msg.what==0);
            }
        }
    }
}
