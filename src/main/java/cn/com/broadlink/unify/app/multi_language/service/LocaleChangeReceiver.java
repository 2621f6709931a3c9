/*
 * Reacts to the system locale-change broadcast by saving the new phone language as the app's
 * system language. It then calls UnifyApplication.finish and exits the process. Other actions are
 * only logged.
 */
package cn.com.broadlink.unify.app.multi_language.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;

/**
 * Des: 系统语言改变 广播接收
 */

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        BLLogUtils.d("LocaleChangeReceiver Action: "+intent.getAction());
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            BLLogUtils.d("LocaleChangeReceiver Language:"+ BLPhoneUtils.getLanguage());
            // Saved before the process exits, so the new value is recorded.
            AppI18NLanguageHelper.info().setSystemLanguage(BLPhoneUtils.getLanguage());
            ((UnifyApplication)BLAppUtils.getApp()).finish();
            System.exit(0);
        }
    }
}
