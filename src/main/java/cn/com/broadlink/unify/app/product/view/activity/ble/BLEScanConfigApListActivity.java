/*
 * Lets the user choose the Wi-Fi network that a device set up over BLE should join. The presenter
 * reports scanned networks through onConfigApListFound, and on the UI thread this rebuilds three
 * lists: networks that match a record saved in WifiInfoModel, the other scanned networks, and
 * their concatenation, which the adapter indexes by position. Items of type 0 go straight to the
 * device-add screen. Other network items open password entry first. The hidden-SSID footer, or a
 * scan timeout while the list is empty, opens manual entry. Both of those screens return through
 * onActivityResult under REQ_CODE. The scan timer runs only between onResume and onPause.
 */
package cn.com.broadlink.unify.app.product.view.activity.ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.libs.ble.data.BLEWiFiInfo;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.ble.BLEScanConfigApListPresenter;
import cn.com.broadlink.unify.app.product.view.IBLEScanConfigApListMvpView;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductConfigApPasswordInputActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInputApWifiActivity;
import cn.com.broadlink.unify.app.product.view.adapter.DeviceConfigApAdapter;
import cn.com.broadlink.unify.app.product.view.adapter.ble.BLEConfigApListAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BLEScanConfigApListActivity extends TitleActivity implements IBLEScanConfigApListMvpView {

    /**
     * Shared by the password screen and the manual-entry screen, so onActivityResult treats both
     * results the same way.
     */
    public static final int REQ_CODE = 1002;

    @BLViewInject(id = R.id.listview_ap_wifi)
    public RecyclerView          mListviewApWifi;
    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_wich_wifi_connect)
    public TextView              mTxtTip;
    @BLViewInject(id = R.id.tv_no_find, textKey = R.string.common_device_congfig_cannot_find_ssid)
    public TextView              mTVNoFind;

    public BLEScanConfigApListPresenter             mPresenter;

    public BLEConfigApListAdapter                mConfigListAdapter;

    public WifiInfoModel           mWifiInfoModel;

    /**
     * Always holds the saved section followed by the find section. Click positions index into this
     * list, so it must be rebuilt after the other two. The adapter keeps references to this list
     * and mSaveSsidList, so all three lists are final and changed in place rather than replaced.
     */
    public final List<BLEWiFiInfo> mAllSsidList      = new ArrayList<>();
    /**
     * Either empty or a header row at index 0 followed by one row per saved network record.
     */
    public final List<BLEWiFiInfo> mSaveSsidList     = new ArrayList<>();
    /**
     * Always begins with the "choose a network" header row, so a size of 1 means no scanned
     * network is listed.
     */
    public final List<BLEWiFiInfo> mFindSsidList     = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_config_ap_list_select);
        initData();
        initView();
        setListener();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            // A result without the "INTENT_WIFI" extra is ignored and the user stays on this list.
            BLWifiInfo info = (BLWifiInfo) data.getSerializableExtra("INTENT_WIFI");
            if (info != null) {
                toAddDeviceActivity(info);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the leave-setup confirmation and does not close the screen directly.
        showCancelDialog();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    @Override
    public void onConfigApListFound(final List<BLEWiFiInfo> configApList) {
        // Rebuilding the lists on the UI thread keeps the adapter from reading them while they are
        // half cleared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateApListData(configApList);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the timer, so a timeout can fire again after the user returns from
        // a child screen.
        mPresenter.startScanAPTimer();
    }

    @Override
    public void onScanApListTimeOut() {
        // Switches to manual SSID entry only when the list has no network rows besides the title.
        if (mSaveSsidList.isEmpty() && mFindSsidList.size() <= 1) {
            toInputApWifiActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps a timeout from opening manual entry while the password or
        // manual-entry screen is in front.
        mPresenter.stopScanAPTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this destroyed activity.
        mPresenter.detachView();
    }

    @Override
    public void showProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConfigListAdapter.showProgressBar();
            }
        });
    }

    @Override
    public void hideProgressBar() {

    }

    private void initData() {
        mWifiInfoModel = new WifiInfoModel(this);
        mPresenter = new BLEScanConfigApListPresenter();

        // Placeholder header, so the list shows a heading before the first scan result arrives.
        BLEWiFiInfo info = new BLEWiFiInfo();
        info.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_choose_a_network));
        mFindSsidList.add(info);

        mAllSsidList.addAll(mFindSsidList);
    }

    private void initView() {
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);
        mPresenter.attachView(this);

        // The adapter gets the saved list separately, presumably to tell where the saved section
        // ends inside mAllSsidList.
        mConfigListAdapter = new BLEConfigApListAdapter(this, mSaveSsidList, mAllSsidList);

        mListviewApWifi.setLayoutManager(new LinearLayoutManager(this));
        mListviewApWifi.setAdapter(mConfigListAdapter);

        mTVNoFind.setText(new BLSpanUtils()
                .append(BLMultiResourceFactory.text(R.string.common_device_congfig_cannot_find_ssid))
                .setUnderline().create());

    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                showCancelDialog();
            }
        });
        mConfigListAdapter.setOnItemClickListener(new BLEConfigApListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int index, final int type) {
                // Index -1 means the click did not map to a row, so it is ignored.
                if (index == -1) {
                    return;
                }
                if (type == 0) {
                    // The SSID is passed with an empty password, which skips the password step
                    // entirely.
                    BLEWiFiInfo info = mAllSsidList.get(index);
                    BLWifiInfo bl = new BLWifiInfo();
                    bl.setSsid(info.getSsid());
                    bl.setPassword("");
                    toAddDeviceActivity(bl);
                } else if (type == DeviceConfigApAdapter.FOOT_TYPE) {
                    // Only the footer tagged "hide_ssid" opens manual entry. Other footer clicks
                    // do nothing.
                    if (view.getTag().equals("hide_ssid")) {
                        toInputApWifiActivity();
                    }
                } else if (type == DeviceConfigApAdapter.TITLE_TYPE_SAVE
                        || type == DeviceConfigApAdapter.TITLE_TYPE_FIND) {
                    // do nothing
                } else {
                    // Sends the SSID and its encrypt value to the password screen. The entered
                    // credentials come back under REQ_CODE.
                    BLEWiFiInfo info = mAllSsidList.get(index);
                    toInputPassword(info);
                }
            }
        });
    }

    /**
     * Starts FindDeviceAddActivity in BLE configuration mode with the chosen network, then closes
     * this screen with back().
     */
    private void toAddDeviceActivity(BLWifiInfo blWifiInfo) {
        Intent intent = new Intent();
        intent.setClass(this, FindDeviceAddActivity.class);
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_BLE);
        intent.putExtra("INTENT_WIFI", blWifiInfo);
        startActivity(intent);
        back();
    }

    private void toInputPassword(BLEWiFiInfo blWifiInfo) {
        Intent intent = new Intent(this, ProductConfigApPasswordInputActivity.class);
        intent.putExtra("INTENT_NAME", blWifiInfo.getSsid());
        intent.putExtra("INTENT_TYPE", blWifiInfo.getEncrypt());
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Maps a saved security label to an encrypt code by comparing it with the current localized
     * texts. None gives 0, WEP gives 1, WPA gives 2, WPA2 gives 3 and mixed WPA/WPA2 gives 4. A
     * null or unmatched label also gives 0. For example, the WPA2 label returns 3.
     */
    private int getTypeByCapabilities(String ability) {
        if (ability != null) {
            if (ability.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no))) {
                return 0;
            }
            if (ability.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep))) {
                return 1;
            }
            if (ability.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa))) {
                return 2;
            }
            if (ability.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2))) {
                return 3;
            }
            if (ability.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix))) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Linear search returning the first entry whose SSID equals the argument, or null when no
     * entry matches.
     */
    private BLEWiFiInfo getBLAPInfoBySSid(String ssid, List<BLEWiFiInfo> configApList) {
        Iterator<BLEWiFiInfo> iterator = configApList.iterator();
        BLEWiFiInfo info = null;
        while (iterator.hasNext()) {
            BLEWiFiInfo bl = iterator.next();
            if (bl.getSsid().equals(ssid)) {
                info = bl;
                break;
            }
        }
        return info;
    }

    /**
     * Example: saved records A and B, scan results A and C. The saved section becomes [header, A
     * from the scan, B synthesized]. The find section becomes [header, C]. mAllSsidList ends up
     * with those 5 rows in that order.
     */
    private void updateApListData(List<BLEWiFiInfo> configApList) {
        mSaveSsidList.clear();
        mFindSsidList.clear();
        mAllSsidList.clear();

        final List<BLEWiFiInfo> buffList = new ArrayList<>();
        final List<BLEWiFiInfo> otherList = new ArrayList<>();

        final List<BLWifiInfo> allWifiInfo = mWifiInfoModel.getAllWifiInfo();
        if (allWifiInfo.size() > 0) {
            for (BLWifiInfo wifiInfo : allWifiInfo) {
                // When a saved network was also scanned, the scanned entry is used as it stands,
                // keeping the scan's own encrypt value.
                final BLEWiFiInfo ap = getBLAPInfoBySSid(wifiInfo.getSsid(), configApList);
                if (ap != null) {
                    buffList.add(ap);
                } else {
                    // A saved network that was not scanned still gets a row, with its encrypt code
                    // derived from the stored capabilities label.
                    BLEWiFiInfo info = new BLEWiFiInfo();
                    info.setSsid(wifiInfo.getSsid());
                    info.setEncrypt(getTypeByCapabilities(wifiInfo.getCapabilities()));
                    buffList.add(info);
                }
            }
        }

        // Keeps only scanned networks that have no saved record. Duplicate scan entries are all
        // kept.
        for (BLEWiFiInfo wifiInfo : configApList) {
            BLWifiInfo wifiInfoBySSID = mWifiInfoModel.getWifiInfoBySSID(wifiInfo.getSsid());
            if (wifiInfoBySSID == null) {
                otherList.add(wifiInfo);
            }
        }

        if (buffList.size() > 0) {
            // The saved header is added only when at least one saved row exists. Its encrypt field
            // holds TITLE_TYPE_SAVE.
            BLEWiFiInfo bl1 = new BLEWiFiInfo();
            bl1.setEncrypt(DeviceConfigApAdapter.TITLE_TYPE_SAVE);
            bl1.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_previously_saved_wifi));
            mSaveSsidList.add(0, bl1);
            mSaveSsidList.addAll(buffList);
        }

        // The find header is recreated on every rebuild, so the section always starts with it,
        // even when the scan found nothing new.
        BLEWiFiInfo f = new BLEWiFiInfo();
        f.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_choose_a_network));
        mFindSsidList.add(0, f);
        mFindSsidList.addAll(otherList);

        mAllSsidList.addAll(mSaveSsidList);
        mAllSsidList.addAll(mFindSsidList);

        // Hiding the adapter's progress bar marks the end of the rebuild.
        mConfigListAdapter.hideProgressBar();
    }

    private void toInputApWifiActivity() {
        Intent intent = new Intent(this, ProductInputApWifiActivity.class);
        intent.putExtra("INTENT_CONFIG_TYPE", 4);
        // A network entered here comes back through onActivityResult and then goes to the
        // device-add screen.
        startActivityForResult(intent, REQ_CODE);
    }

    private void showCancelDialog() {
        // The confirm button has no listener and only dismisses the dialog. The cancel button
        // abandons setup.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toHomeActivity();
                    }
                }).show();
    }

    private void toHomeActivity() {
        // Navigates to the home route, then closes this screen.
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }

}
