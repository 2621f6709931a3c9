/*
 * Shown when the phone could not join a device's access point on its own, this screen lets the
 * user join it by hand in the system Wi-Fi settings, or move on to the not-found screen. While the
 * screen is in the foreground, a connectivity receiver re-reads the current SSID on each broadcast
 * and checks it against the prefixes in R.array.device_ap_prefixes. On a match it opens
 * ApWifiConnectedFinishActivity with the home SSID saved in onCreate and the device SSID. Cancel
 * and Back both ask for confirmation before going home.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;
import java.util.List;

public class ApConfigConnectDeviceApErrActivity extends TitleActivity {
    
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_scan_ap_unable)
    public TextView mTVTitle;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_device_scan_ap_unable_note)
    public TextView mTVHint;
    
    @BLViewInject(id = R.id.btn_wifi_setting, textKey = R.string.common_device_congfig_open_wifi_settings)
    public Button mBtnOpenSettings;
    @BLViewInject(id = R.id.btn_not_search_ap, textKey = R.string.common_device_ap_no_find)
    public Button mBtnNotSearchAp;
    /**
     * Non-null exactly while registered; register and unregister use null as their flag.
     */
    public WifiBroadcastReceiver mWifiBroadcastReceiver;
    /**
     * Home network SSID, forwarded later as INTENT_WIFI_SSID.
     */
    public String mWiFiSSID;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apconfig_connect_device_ap_error);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        // Read here, before the user switches to the device AP in settings, after which the
        // current SSID would be the AP's own.
        mWiFiSSID = BLNetworkUtils.wifiSSID(this);
        setListener();
    }
    
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through the same confirmation as
        // Cancel.
        showCancelDialog();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Registering on each resume means the check runs again after returning from Wi-Fi
        // settings. CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the
        // latest one at once and triggers an immediate SSID check.
        registerBroadcastReceiver();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }
    
    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showCancelDialog();
            }
        });
        mBtnOpenSettings.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // No result is read back here; joining the AP is detected by the connectivity
                // receiver once this screen resumes.
                ApConfigConnectDeviceApErrActivity.this.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 10);
            }
        });
        mBtnNotSearchAp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent(ApConfigConnectDeviceApErrActivity.this, ApConfigNotFoundDeviceApActivity.class);
                ApConfigConnectDeviceApErrActivity.this.startActivity(intent);
                // Finished so that Back from the not-found screen does not return here.
                finish();
            }
        });
    }
    
    
    private void showCancelDialog() {
        // The continue button has a null listener, so it only closes the dialog; only the leave
        // button navigates away.
        BLAlertDialog.Builder(ApConfigConnectDeviceApErrActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice)).setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toHomeActivity();
                    }
                }).show();
    }
    
    private void toHomeActivity() {
        // Opens the home route through ARouter, then back() from TitleActivity closes this screen.
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }


    public void registerBroadcastReceiver() {
        if (null == mWifiBroadcastReceiver) {
            mWifiBroadcastReceiver = new WifiBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mWifiBroadcastReceiver, filter);
        }
    }
    
    public void unregisterBroadcastReceiver() {
        if (null != mWifiBroadcastReceiver) {
            // The null check keeps unregisterReceiver from being called on a receiver that is not
            // registered, which would throw IllegalArgumentException.
            unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
    }
    
    /**
     * Returns true when the SSID starts with any configured prefix, e.g. a prefix "AP-" matches
     * "AP-12". A null or empty SSID returns false.
     */
    private boolean isApWifi(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            List<String> apPrefixes = Arrays.asList(getResources().getStringArray(R.array.device_ap_prefixes));
            if (!TextUtils.isEmpty(ssid)) {
                for (String prefix : apPrefixes) {
                    if (ssid.startsWith(prefix) || ssid.equals(prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private void toConnectDeviceApSuccesActivity(String deviceSsid) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_WIFI_SSID", mWiFiSSID);
        intent.putExtra("INTENT_DEVICE_SSID", deviceSsid);
        intent.setClass(ApConfigConnectDeviceApErrActivity.this, ApWifiConnectedFinishActivity.class);
        ApConfigConnectDeviceApErrActivity.this.startActivity(intent);
        // Finished so this error screen leaves the back stack once the AP is joined.
        ApConfigConnectDeviceApErrActivity.this.finish();
    }
    
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored and the SSID is re-read every time, so any
            // connectivity change, including a disconnect, just triggers a fresh check. SSIDs that
            // do not match leave the screen as it is.
            String ssid = BLNetworkUtils.wifiSSID(ApConfigConnectDeviceApErrActivity.this);
            if (isApWifi(ssid)) {
                toConnectDeviceApSuccesActivity(ssid);
            }
        }
    }
}
