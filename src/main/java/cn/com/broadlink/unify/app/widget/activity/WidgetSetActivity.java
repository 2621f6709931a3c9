/*
 * Settings screen for widgets with three rows: battery optimization, background running and widget
 * refresh frequency. Each row opens a system screen or another app screen. The row values are read
 * again in onResume, so a change made elsewhere shows when the user comes back.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSystemInterfaceUtil;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.common.WidgetRefreshFreqManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class WidgetSetActivity extends TitleActivity {
    @BLViewInject(id = R.id.siv_battery, textKey = R.string.common_settings_battery_optimization)
    public BLSingleItemView mSivBattery;
    @BLViewInject(id = R.id.siv_battery_tips, textKey = R.string.common_settings_battery_optimization_tip)
    public TextView mTvBatteryTip;
    @BLViewInject(id = R.id.siv_backstage_run, textKey = R.string.common_settings_backstage_run)
    public BLSingleItemView mSivBackstageRun;
    @BLViewInject(id = R.id.tv_backstage_run_tip, textKey = R.string.common_settings_backstage_run_tip)
    public TextView mTvBackstageRunTip;
    @BLViewInject(id = R.id.siv_widget_refresh, textKey = R.string.common_general_widget_refresh)
    public BLSingleItemView mSivWidgetRefresh;
    @BLViewInject(id = R.id.tv_widget_refresh_tip, textKey = R.string.common_widget_refresh_tip)
    public TextView mTvWidgetRefreshTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_widget_set);
        setTitle(R.string.common_settings_widget);
        setBackBlackVisible();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are refreshed on every resume, not once in onCreate, because the user changes
        // them in other screens and returns here.
        initView();
    }

    private void initView() {
        // The battery optimization exemption is available from API level 23, so the row and its
        // tip are hidden on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSivBattery.setVisibility(View.VISIBLE);
            mTvBatteryTip.setVisibility(View.VISIBLE);
        } else {
            mSivBattery.setVisibility(View.GONE);
            mTvBatteryTip.setVisibility(View.GONE);
        }
        mSivBackstageRun.setValue(BLMultiResourceFactory.text(R.string.common_general_button_goto_set));
        // Shows the off text when the app is already exempt from battery optimization, and
        // otherwise a prompt to go and set it.
        mSivBattery.setValue(BLSystemInterfaceUtil.isIgnoringBatteryOptimizations(this) ? BLMultiResourceFactory.text(R.string.common_main_off) : BLMultiResourceFactory.text(R.string.common_general_button_goto_set));
        mSivWidgetRefresh.setValue(WidgetRefreshFreqManager.getInstance().getText());
    }

    private void setListener() {
        mSivBattery.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Sends the system request only while the app is not exempt. The package: URI
                // names this app as the one to exempt, and a click on an exempt app does nothing.
                if (!BLSystemInterfaceUtil.isIgnoringBatteryOptimizations(WidgetSetActivity.this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + BLAppUtils.getAppPackageName()));
                    startActivity(intent);
                }

            }
        });
        mSivBackstageRun.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Build.BRAND is lower-cased and compared with one brand name. That brand gets the
                // power usage summary screen, and every other brand gets the app's own settings
                // page.
                if ("oppo".equals(Build.BRAND.toLowerCase())) {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(intent);
                } else {
                    BLIntentSystemUtils.toAppSetting(WidgetSetActivity.this);
                }
            }
        });
        mSivWidgetRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The frequency chosen there appears on this row when onResume runs again.
                Intent intent = new Intent(WidgetSetActivity.this, WidgetRefreshFrequencySetActivity.class);
                startActivity(intent);
            }
        });
    }
}
