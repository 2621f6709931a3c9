/*
 * Asks for the Wi-Fi password before smart config starts. A connectivity receiver, registered in
 * onCreate and removed in onDestroy, enables the next button only while Wi-Fi is connected. On
 * each connected broadcast it fills the SSID and, if a saved entry exists, the password. The next
 * button builds a BLWifiInfo from the fields, stores it when the save box is ticked, and passes it
 * as "INTENT_WIFI" to SmartConfigProbeDeviceActivity.
 */
package cn.com.broadlink.unify.app.product.view.activity.smartconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * 智能配置，输入WiFi名字和密码
 */
public class SmartConfigWiFiInputActivity extends TitleActivity {

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_connect_wifi)
    public Button    mBtnNext;
    @BLViewInject(hintKey = R.string.common_device_congfig_password, id = R.id.input_password)
    public BLInputTextView mViewPassword;
    @BLViewInject(hintKey = R.string.common_device_enter_24g_wifi_name, id = R.id.ssid_text)
    public TextView mViewSSID;
    @BLViewInject(id = R.id.cb_save)
    public CheckBox  mCBWiFiSave;
    @BLViewInject(id = R.id.tv_save_password, textKey = R.string.common_ap_config_save_wifi)
    public TextView  mTvSavePassword;
    @BLViewInject(id = R.id.tv_wifi_info_title, textKey = R.string.common_program_congfig3)
    public TextView  mTvTitle;
    /**
     * 数据获取对象
     */
    public WifiInfoModel          mWifiInfoModel;
    /**
     * Non-null exactly while registered; it stays registered for the whole life of the activity,
     * including time in the background.
     */
    public WiFiBroadcastReceiver  mWifiBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_wifi_input);
        setBackBlackVisible();
        // Must exist before the receiver is registered, because onReceive calls initSsidView,
        // which queries this model.
        mWifiInfoModel = new WifiInfoModel(this);
        setListener();
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    /**
     * Always returns a new BLWifiInfo with the shown SSID and typed password; it is stored only
     * when the save box is ticked.
     */
    private BLWifiInfo saveWiFi() {
        BLWifiInfo info = new BLWifiInfo();
        info.setSsid(mViewSSID.getText().toString());
        info.setPassword(mViewPassword.getText());
        if (mCBWiFiSave.isChecked()) {
            mWifiInfoModel.createOrUpdateWifiInfo(info);
        }
        return info;
    }

    private void setListener() {
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                BLWifiInfo info = saveWiFi();
                Intent intent = new Intent();
                // The key must match the one SmartConfigProbeDeviceActivity reads in onCreate.
                intent.putExtra("INTENT_WIFI", info);
                intent.setClass(SmartConfigWiFiInputActivity.this, SmartConfigProbeDeviceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called on each connected broadcast, so the SSID field follows the current network.
     */
    public void initSsidView() {
        String wifiSSID = BLNetworkUtils.wifiSSID(this);
        BLWifiInfo wifiInfo = mWifiInfoModel.getWifiInfoBySSID(wifiSSID);
        mViewSSID.setText(wifiSSID);
        // With no saved entry for this SSID, the password field keeps whatever it already holds.
        if (wifiInfo != null) {
            mViewPassword.setText(wifiInfo.getPassword());
        }
    }

    public void registerBroadcastReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (mWifiBroadcastReceiver == null) {
            mWifiBroadcastReceiver = new WiFiBroadcastReceiver();

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mWifiBroadcastReceiver, intentFilter);
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mWifiBroadcastReceiver != null) {
            // Clearing the field lets a later registerBroadcastReceiver work again.
            unregisterReceiver(mWifiBroadcastReceiver);
            mWifiBroadcastReceiver = null;
        }
    }

    public class WiFiBroadcastReceiver extends BroadcastReceiver {

        private WiFiBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BLNetworkUtils.isWifiConnect(context)) {
                mBtnNext.setEnabled(true);
                // A stored password for this SSID replaces what the user has typed whenever a
                // connected broadcast arrives.
                initSsidView();
            } else {
                // With no Wi-Fi, the user cannot move on; the SSID field keeps its last value.
                mBtnNext.setEnabled(false);
            }
        }
    }
}
