/*
 * Implements IAppPushRegister on top of Alibaba Cloud Push. init starts an asynchronous SDK
 * registration and returns at once. On success, the callback registers the vendor auxiliary
 * channels and forwards the SDK device id as the push token to the stored listener. On failure,
 * the callback only logs. appId and system report fixed identifiers for this push backend.
 */
package cn.com.broadlink.unify.push;

import android.app.Application;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

/**
 * <p>Title: HMS MIPUSH等PUSH</p>
 * <p>Description: 通过阿里云推送SDK可以打通 HMS MIPUSH等PUSH</p>
 */
public class AppPushRegister implements IAppPushRegister {

    /**
     * 阿里云推送系统标识
     */
    public static final String SYSTEM_ANDROID_ALI    = "android-alicloud";
    /**
     * google FCM 证书推送
     */
    public static final String SYSTEM_ANDROID_GOOGLE = "android-google";


    /**
     * This field is read inside the success callback at the time the callback runs, so a listener
     * set after registration succeeds never receives that token.
     */
    public AppPushDelegate.OnTokenRefreshLister mOnTokenRefreshLister;


    @Override
    public boolean init() {
        BLLogUtils.d(LOG_TAG, "initAliPush");
        // 阿里云PUSH初始化
        initAliPush();

        // This returns true whatever the outcome, because registration finishes later in the
        // callbacks.
        return true;
    }

    public void initAliPush() {
        Application applicationContext = BLAppUtils.getApp();
        //初始化推送服务
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        PushServiceFactory.getCloudPushService().getDeviceId();
        pushService.setDebug(false);
        //注册
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The auxiliary channels are registered only after the main registration succeeds,
                // so a failed registration leaves all of them unregistered.
                BLLogUtils.d("alipush", "init success = " + response);
                //华为辅助通道
                HuaWeiRegister.register(applicationContext);
                //VIVO辅助通道
                VivoRegister.register(applicationContext);

                //小米辅助通道
                MiPushRegister.register(applicationContext,
                        "YOUR_MIPUSH_APP_ID",
                        "YOUR_MIPUSH_APP_KEY");

                //OPPO辅助通道
                OppoRegister.register(applicationContext,
                        "YOUR_OPPO_APP_KEY",
                        "YOUR_OPPO_APP_SECRET");

                //魅族辅助通道
                MeizuRegister.register(applicationContext,
                        "YOUR_MEIZU_APP_ID",
                        "YOUR_MEIZU_APP_KEY");

                GcmRegister.register(applicationContext, "YOUR_GCM_SENDER_ID", "YOUR_GCM_APPLICATION_ID");

                // The device id is used as the push token. An empty id or a missing listener means
                // no notification is sent.
                String deviceID = pushService.getDeviceId();
                BLLogUtils.d(LOG_TAG, "onGet token ali=" + deviceID);
                if (mOnTokenRefreshLister != null && !TextUtils.isEmpty(deviceID)) {
                    mOnTokenRefreshLister.onGet(deviceID);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                BaseResponse registerResp = new BaseResponse();
                registerResp.setStatus(errorCode);
                registerResp.setMsg(errorMessage);

                // On failure the listener is never called, so the caller receives no token.
                BLLogUtils.d(LOG_TAG, "init fail, " + errorCode + " ," + errorMessage);
            }
        });
    }

    @Override
    public void registerPushTokenListener(AppPushDelegate.OnTokenRefreshLister onTokenRefreshLister) {
        BLLogUtils.d(LOG_TAG, "registerPushTokenListener");
        mOnTokenRefreshLister = onTokenRefreshLister;
    }

    @Override
    public String appId() {
        return "YOUR_ALI_PUSH_APP_ID";
    }

    @Override
    public String system() {
        return SYSTEM_ANDROID_ALI;
    }
}
