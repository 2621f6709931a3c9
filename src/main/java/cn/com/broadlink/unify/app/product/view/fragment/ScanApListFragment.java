/*
 * Guides the user to join a device's own hotspot by listing up to two scanned SSIDs whose names
 * start with a prefix from R.array.device_ap_prefixes. onViewCreated creates BLWifiManager, fills
 * placeholder labels, builds the receiver and filter, switches Wi‑Fi on if it is off, and calls
 * startStan. The receiver is registered in onResume and unregistered in onPause. Each scan-results
 * broadcast rebuilds mDeviceApList and redraws both labels. "Previous" pops back through
 * WifiConfigParentFragment, and "Connected" opens PreWifiConfigDialog, whose confirm button calls
 * the activity's checkAP2nextPage.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.wifi.DeviceWifiConfigActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScanApListFragment extends BaseFragment {
    public static final String TAG = ScanApListFragment.class.getSimpleName();

    @BLViewInject(id = R.id.tv_ap_1, textKey = R.string.common_program_ap_congfig_wifi_name)
    public TextView mTvAP1;

    @BLViewInject(id = R.id.tv_ap_2)
    public TextView mTvAP2;

    @BLViewInject(id = R.id.tv_connected, textKey = R.string.common_general_button_already_connection)
    public TextView mTvConnected;

    @BLViewInject(id = R.id.tv_pre, textKey = R.string.common_general_button_previous)
    public TextView mTvPre;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_program_ap_congfig_remarks2)
    public TextView mTvTip;

    @BLViewInject(id = R.id.tv_tip2, textKey = R.string.common_program_ap_congfig_remarks3)
    public TextView mTvTip2;

    /**
     * Owned by this fragment and cleared on every scan broadcast before refilling, so it never
     * holds results from two scans. The order follows getScanResults.
     */
    public final List<ScanResult> mDeviceApList = new ArrayList<>();

    public BLWifiManager          mBLWifiManager;

    public BroadcastReceiver      mWifiConnectBroadcastReceiver;

    public IntentFilter           mWifiConnectIntentFilter;

    /**
     * get instance.
     *
     * @return a new instance
     */
    public static ScanApListFragment getInstance() {
        return new ScanApListFragment();
    }

    private void addListener() {
        mTvPre.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // "Previous" does something only when this fragment is nested in a
                // WifiConfigParentFragment; otherwise the tap is ignored.
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof WifiConfigParentFragment) {
                    ((WifiConfigParentFragment) parentFragment).popSubFragment();
                }
            }
        });

        mTvConnected.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof DeviceWifiConfigActivity) {
                    PreWifiConfigDialog preWifiConfigDialog = PreWifiConfigDialog.getInstance();
                    // The confirm button in the dialog calls checkAP2nextPage on the activity. Any
                    // other host activity leaves "Connected" inert.
                    preWifiConfigDialog.setOnNextStepListener(((DeviceWifiConfigActivity) activity)::checkAP2nextPage);
                    preWifiConfigDialog.showDialog(activity.getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Strips one pair of surrounding double quotes, so "\"Dev-1\"" becomes Dev-1. The length check
     * keeps a lone quote character, which both starts and ends with a quote, from reaching
     * substring(1, 0), which would throw.
     */
    private String dealSSid(String formatSsid) {
        if (!TextUtils.isEmpty(formatSsid) && formatSsid.length() > 1 && formatSsid.startsWith("\"") && formatSsid.endsWith("\"")) {
            formatSsid = formatSsid.substring(1, formatSsid.length() - 1);
        }
        return formatSsid;
    }

    private void filterScanResult() {
        mDeviceApList.clear();
        // Only the SSID, after quote stripping, decides a match; results whose SSID is empty are
        // dropped by isApWifi.
        List<ScanResult> scanResults = mBLWifiManager.wifiManager().getScanResults();
        BLLogUtils.d(TAG, "扫描到的所有热点数 -> " + scanResults.size());
        for (ScanResult scanResult : scanResults) {
            if (isApWifi(dealSSid(scanResult.SSID))) {
                mDeviceApList.add(scanResult);
            }
        }
        BLLogUtils.d(TAG, "扫描到的设备AP数 ->  " + mDeviceApList.size());
    }

    private void initData() {
        int size = mDeviceApList.size();
        // With zero matches, AP1 shows the generic name text and AP2 the literal "WLAN-4". With
        // one match, AP1 shows its SSID and AP2 the generic text. With two or more, the first two
        // SSIDs are shown and the rest are ignored. The raw ScanResult.SSID is displayed, not the
        // dealSSid form.
        if (size == 0) {
            mTvAP1.setText(BLMultiResourceFactory.text(R.string.common_program_ap_congfig_wifi_name));
            mTvAP2.setText("WLAN-4");
        } else {
            if (size == 1) {
                mTvAP1.setText(mDeviceApList.get(0).SSID);
                mTvAP2.setText(BLMultiResourceFactory.text(R.string.common_program_ap_congfig_wifi_name));
            } else {
                mTvAP1.setText(mDeviceApList.get(0).SSID);
                mTvAP2.setText(mDeviceApList.get(1).SSID);
            }
        }

    }

    private void initScanReceiver() {
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter also carries NETWORK_STATE_CHANGED_ACTION, but only scan-result
                // broadcasts trigger a refresh here; other actions are ignored.
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    BLLogUtils.d(TAG, "收到系统wifi扫描广播");
                    filterScanResult();
                    initData();
                }
            }
        };

        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Wi‑Fi is enabled before startStan so that a scan can actually produce the broadcast this
        // receiver waits for.
        if (!mBLWifiManager.wifiManager().isWifiEnabled()) {
            mBLWifiManager.wifiManager().setWifiEnabled(true);
        }
        mBLWifiManager.startStan();
    }

    /**
     * Matches when the SSID starts with any prefix in the resource array; the equality test is
     * covered by startsWith. For example, a prefix "Dev_" accepts "Dev_12" but not "MyDev_12". An
     * empty or null SSID returns false. The array is read again on every call.
     */
    private boolean isApWifi(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            String[] array = BLAppUtils.getApp().getResources().getStringArray(R.array.device_ap_prefixes);
            for (String ap : array) {
                if (ssid.equals(ap) || ssid.startsWith(ap)) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public int provideLayout() {
        return R.layout.fragment_scan_ap_list;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause keeps the two calls paired, so the
        // receiver is never registered twice.
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WifiManager wifiManager = (WifiManager) view.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBLWifiManager = new BLWifiManager(wifiManager);
        initData();
        initScanReceiver();
        addListener();
    }

    /**
     * register receiver
     */
    public void registerReceiver() {
        Activity activity = getActivity();
        // The null checks cover a call made before onViewCreated has built the receiver and
        // filter.
        if (activity != null && mWifiConnectIntentFilter != null && mWifiConnectBroadcastReceiver != null) {
            activity.registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);
        }
    }

    /**
     * unregister receiver
     */
    public void unregisterReceiver() {
        Activity activity = getActivity();
        if (activity != null && mWifiConnectBroadcastReceiver != null) {
            activity.unregisterReceiver(mWifiConnectBroadcastReceiver);
        }
    }

}
