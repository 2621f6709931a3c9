/*
 * Listens to posted status-bar notifications, and for the two payment packages named by the
 * constants or this app's own package, extracts a payment amount and has it spoken on every voice
 * device enabled for the current user. The amount comes from the ticker text when it holds one of
 * the receipt phrases, otherwise from the notification title, and the first number found wins.
 * Playback runs on a new background thread that reads each device's private data for its language
 * and optional promotion, then calls the blocking, retrying playTextMessageSync of
 * PayVoiceBroadcastServicer, which also starts or stops this service as devices are enabled or
 * disabled.
 */
package cn.com.broadlink.unify.libs.data_logic.device.pay;

import android.app.Notification;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.unify.libs.h5_bridge.tools.H5PrivateDataProvider;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class NotificationMonitorService extends NotificationListenerService {
    /**
     * Package names matched against the posting app; only these two and this app's own package are
     * processed.
     */
    public static final String PAY_ALI = "com.eg.android.AlipayGphone";
    public static final String PAY_WCHAT = "com.tencent.mm";
    public static final String TAG = "NotificationListener";
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.i(TAG,"Notification Posted");

        final CharSequence packageName = sbn.getPackageName();
        // Notifications from other packages are ignored, and all handling is wrapped so a
        // malformed notification is only logged.
        if(isPayApp(packageName)) {
            try{
                Notification notification = sbn.getNotification();
                final String tickerText = notification.tickerText != null ? notification.tickerText.toString() : null;
                BLLogUtils.d(TAG + " tickerText:" + tickerText);
                // The ticker only counts when it contains a receipt phrase; e.g. a ticker with
                // such a phrase and "0.01" yields ["0.01"], while an unrelated ticker yields null
                // and falls through to the title.
                List<String> moneyList = isPayStr(tickerText) ? BLRegexUtils.getNumbers(tickerText) : null;
                // An empty list from the ticker also triggers the title fallback.
                if(moneyList ==null || moneyList.isEmpty()) {
                    Bundle extras = notification.extras;
                    String notifyTitle = extras.getString(Notification.EXTRA_TITLE);
                    BLLogUtils.d(TAG + " notifyTitle:" + notifyTitle);
                    if(isPayStr(notifyTitle)) {
                        moneyList = BLRegexUtils.getNumbers(notifyTitle);
                    }
                }

                // Stays null for this app's own notifications, so those are played without a
                // payment-method tag.
                String paymethod = null;
                if(isWechatPayApp(packageName)) {
                    paymethod = "wechatpay";
                } else if(isAliPayApp(packageName)) {
                    paymethod = "alipay";
                }

                if(moneyList != null && !moneyList.isEmpty()) {
                    // Only the first number is announced, so any later numbers in the text are
                    // dropped.
                    final String money = moneyList.get(0);
                    BLLogUtils.d(TAG + " money:" + money);
                    playTextMessage(money, paymethod);
                }
            }catch (Exception e){
                Log.e(TAG, "Failed to handle notification", e);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i(TAG,"Notification removed");
    }

    /**
     * True when the text contains any of three fixed phrases; null text is never treated as a
     * payment.
     */
    private boolean isPayStr(final String payStr) {
        return payStr != null && (payStr.contains("支付收款") || payStr.contains("成功收款") || payStr.contains("向你付款"));
    }

    private boolean isPayApp(final CharSequence appPackage) {
        // Includes this app's own package, so notifications the app posts itself also pass the
        // filter.
        return appPackage != null && (appPackage.equals(PAY_ALI) || appPackage.equals(PAY_WCHAT) || appPackage.equals(getPackageName()));
    }

    private boolean isAliPayApp(final CharSequence appPackage) {
        return appPackage != null && appPackage.equals(PAY_ALI);
    }

    private boolean isWechatPayApp(final CharSequence appPackage) {
        return appPackage != null && appPackage.equals(PAY_WCHAT);
    }

    /**
     * Runs on a new thread because playback waits on network calls with retries; devices are
     * handled one after another, each fully before the next.
     */
    private void playTextMessage(final String text, final String paymethod) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> deviceIdList = new PayDeviceManager().queryDevices(NotificationMonitorService.this);
                for(String deviceId : deviceIdList) {
                    String privateData = H5PrivateDataProvider.getInstance().readData(deviceId);
                    // Missing private data leaves both language and promotion unset, so the device
                    // gets only the amount in the default language.
                    VoiceDevicePrivateData mVoiceDevicePrivateData = privateData != null ? JSON.parseObject(privateData, VoiceDevicePrivateData.class) : null;
                    String language = mVoiceDevicePrivateData != null ? mVoiceDevicePrivateData.getLanguage() : null;
                    // Type 1 is the amount announcement; type 2 below is the promotion text.
                    playVoiceText(deviceId, text, 1, paymethod, language);
                    if(mVoiceDevicePrivateData != null && mVoiceDevicePrivateData.isPromotionEnable()) {
                        VoiceDevicePrivateData.Promotion promotion = mVoiceDevicePrivateData.getUsePromotion();
                        if(promotion != null && ! TextUtils.isEmpty(promotion.getText())) {
                            // The two-second pause separates the promotion from the amount just
                            // sent to the same device.
                            SystemClock.sleep(2000);
                            playVoiceText(deviceId, promotion.getText(), 2, paymethod, language);
                        }
                    }
                }
            }
        }).start();
    }

    private void playVoiceText(String deviceId, String text, int ttstype, String paymethod, String language) {
        // A null or empty language falls back to putonghua.
        language = TextUtils.isEmpty(language) ? "putonghua" : language;
        PayVoiceBroadcastServicer.getInstance().playTextMessageSync(deviceId, text, ttstype, false, language, paymethod, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Disabling then re-enabling the component, in that order, leaves it enabled;
        // DONT_KILL_APP keeps the process running through both changes.
        ComponentName componentName = new ComponentName(this,NotificationMonitorService.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);

    }
}
