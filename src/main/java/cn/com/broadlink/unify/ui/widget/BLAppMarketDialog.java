/*
 * Shows a one-time app rating prompt after enough calls. needMark keeps a call counter in
 * preferences, and triggerMarket combines it with a feature flag. When both allow it,
 * triggerMarket sets the shown flag and builds a dialog with three buttons: one opens the store
 * page, one opens the help-center web page through ARouter, and one only dismisses the dialog.
 */
package cn.com.broadlink.unify.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

/**
 * <p>Title: BLAppMarketDialog</p>
 * <p>Description: 应用被评定</p>
 */
public class BLAppMarketDialog {

    /**
     * The threshold is compared with the count read before the increment. The first and second
     * calls see 0 and 1 and return false, and the third call sees 2 and returns true.
     */
    public static final int MAX_COUNT = 2;

    public static final  String APP_MARKET_DIALOG          = "APP_MARKET_DIALOG";
    public static final  String APP_MARKET_STATISTIC_COUNT = "APP_MARKET_STATISTIC_COUNT";

    /**
     * Calling this has a side effect: every call made while the shown flag is unset adds one to
     * the stored counter, even when the result is only being checked.
     */
    public static boolean needMark() {
        boolean app_market_dialog = BLPreferencesUtils.getBoolean(BLAppUtils.getApp(),APP_MARKET_DIALOG, false);
        int count = BLPreferencesUtils.getInt(BLAppUtils.getApp(),APP_MARKET_STATISTIC_COUNT,0);
        if(!app_market_dialog){
            BLPreferencesUtils.putInt(BLAppUtils.getApp(),APP_MARKET_STATISTIC_COUNT,count + 1);
        }

        // 以递增前的计数判断
        if(!app_market_dialog && count >= MAX_COUNT){
            return true;
        }

        return false;
    }

    public static boolean triggerMarket(Context context){
        // needMark runs first, so the counter grows even while isAppScore is false. For example,
        // with a count of 5 and scoring off, the call returns false. The first call after scoring
        // is turned on then shows the dialog.
        if(needMark() && AppFunctionConfigs.setting.isAppScore()){
            // The flag is set before the dialog appears, so the prompt never returns and the
            // counter stops growing, even if the user closes the dialog without choosing.
            BLPreferencesUtils.putBoolean(BLAppUtils.getApp(),APP_MARKET_DIALOG,true);
            Dialog dialog = new Dialog(context,R.style.customDialog);
            dialog.setContentView(R.layout.dialog_app_market);
            Button btn_market = dialog.findViewById(R.id.btn_market);
            Button btn_feedback = dialog.findViewById(R.id.btn_feedback);

            TextView tv_title = dialog.findViewById(R.id.tv_title);
            TextView tv_tip = dialog.findViewById(R.id.tv_tip);

            btn_market.setText(BLMultiResourceFactory.text(R.string.common_pop_ups_evaluation_like_option));
            btn_feedback.setText(BLMultiResourceFactory.text(R.string.common_pop_ups_evaluation_dislike_option));

            tv_title.setText(BLMultiResourceFactory.text(R.string.common_pop_ups_evaluation_title));
            tv_tip.setText(BLMultiResourceFactory.text(R.string.common_pop_ups_evaluation_copywriting));

            btn_market.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // If no installed app handles the market URI, startActivity throws. The
                    // exception is caught and printed, and the dialog is already dismissed.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is added because the context passed in may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This opens the "/common/web" route with the help-center URL as its "url"
                    // extra.
                    ARouter.getInstance().build("/common/web").withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER)).navigation();

                }
            });

            Button btn_close = dialog.findViewById(R.id.btn_close);
            // The close button uses OnSingleClickListener, while the other two buttons use plain
            // click listeners.
            btn_close.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    dialog.dismiss();
                }
            });
            // Being cancelable lets the back key close the dialog without going through any
            // button.
            dialog.setCancelable(true);
            dialog.show();

            // A return value of true means the dialog was shown on this call.
            return true;
        }

        return false;
    }

}
