/*
 * Shows the Wi-Fi networks a device can be set up on in AP mode, merging networks saved through
 * WifiInfoModel with those reported by the presenter's scan, and passes the chosen network to
 * FindDeviceAddActivity. The presenter is created and starts scanning in initData, has the view
 * attached in initView, and calls back onConfigApListFound, showProgressBar and
 * checkWifiSSidResult; each posts its work to the UI thread. Three lists are shared with the
 * adapter: saved entries, found entries, and their concatenation, which click positions index.
 * Networks needing a password go through another screen whose result returns in onActivityResult,
 * and the SSID check timer runs only between onResume and onPause.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.ProductConfigApListPresenter;
import cn.com.broadlink.unify.app.product.view.IProductConfigApListMvpView;
import cn.com.broadlink.unify.app.product.view.adapter.DeviceConfigApAdapter;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:自动配网wifi列表
 */
public class ProductConfigApListActivity extends TitleActivity implements IProductConfigApListMvpView {

    /**
     * Used for both the password screen and the hidden-network input screen, so onActivityResult
     * treats their results alike.
     */
    public static final  int                    REQ_CODE          = 1002;
    /**
     * Saved entries followed by found entries; the click listener reads this list by adapter
     * position, so its order must match what the adapter draws.
     */
    public final         List<BLAPInfo>         mAllSsidList      = new ArrayList<>();
    /**
     * Saved networks, headed by a TITLE_TYPE_SAVE entry whenever any exist.
     */
    public final         List<BLAPInfo>         mSaveSsidList     = new ArrayList<>();
    /**
     * Scanned networks that have no saved record, headed by a "choose a network" title entry.
     */
    public final         List<BLAPInfo>         mFindSsidList     = new ArrayList<>();
    @BLViewInject(id = R.id.listview_ap_wifi)
    public               RecyclerView           mListviewApWifi;
    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_wich_wifi_connect)
    public               TextView               mTxtTip;
    @BLViewInject(id = R.id.tv_no_find, textKey = R.string.common_device_congfig_cannot_find_ssid)
    public               TextView               mTVNoFind;
    public               DeviceConfigApAdapter  mConfigListAdapter;
    public               WifiInfoModel          mWifiInfoModel;
    public               ProductConfigApListPresenter mPresenter;
    /**
     * Taken from the launching intent; passed to the SSID check timer and to the disconnect tip
     * page.
     */
    public               String                 mDeviceSSID;
    /**
     * Keeps the disconnect tip page from being opened again each time the check timer reports a
     * wrong SSID.
     */
    public               boolean                mHasToTipPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_config_ap_list_select);
        // initData must run first because initView attaches mPresenter and builds the adapter on
        // the lists, and setListener needs that adapter.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The SSID check stops while the screen is hidden and is restarted in onResume.
        mPresenter.stopAPCheckTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that a wrong SSID found after returning to this screen can open the tip page
        // again.
        this.mHasToTipPage = false;
        mPresenter.startCheckWifiSSidTimer(this, mDeviceSSID);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing the setup flow.
        showCancelDialog();
    }

    private void initData() {
        this.mWifiInfoModel = new WifiInfoModel(this);
        this.mDeviceSSID = getIntent().getStringExtra("INTENT_DEVICE_SSID");
        this.mPresenter = new ProductConfigApListPresenter();
        // Until the first scan arrives, the list holds only this title entry, so mAllSsidList
        // starts with one element.
        BLAPInfo chooseNetWorkSSid = new BLAPInfo();
        chooseNetWorkSSid.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_choose_a_network));

        this.mFindSsidList.add(chooseNetWorkSSid);
        this.mAllSsidList.addAll(this.mFindSsidList);

        // Scan results come back through onConfigApListFound.
        this.mPresenter.startScanAPTimer();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // No progress dialog is provided; loading is shown by the adapter's own progress bar.
        return null;
    }

    private void initView() {
        setTitleBackgroundColor(this.getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);

        this.mTVNoFind.setVisibility(View.VISIBLE);

        this.mPresenter.attachView(this);
        // The adapter keeps these same list objects, which is why updateApListData refills them in
        // place instead of replacing them.
        this.mConfigListAdapter = new DeviceConfigApAdapter(this, this.mSaveSsidList, this.mAllSsidList);
        this.mListviewApWifi.setLayoutManager(new LinearLayoutManager(this));
        this.mListviewApWifi.setAdapter(this.mConfigListAdapter);

        // Underlined so it reads as a link; tapping it opens NoHomeWifiActivity.
        this.mTVNoFind.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_device_congfig_cannot_find_ssid)).setUnderline().create());
    }

    private void setListener() {
        this.addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),this.getResources().getColor(R.color.text_disable),new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });
        this.mConfigListAdapter.setOnItemClickListener(new DeviceConfigApAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // A position of -1 carries no item and is ignored.
                if (position == -1) {
                    return;
                }
                // Type 0 is used directly with an empty password, skipping the password screen.
                if (type == 0) {
                    BLAPInfo selectItem = mAllSsidList.get(position);

                    BLWifiInfo wifiInfo = new BLWifiInfo();
                    wifiInfo.setSsid(selectItem.getSsid());
                    wifiInfo.setPassword("");
                    toAddDeviceActivity(wifiInfo);
                } else if (type == DeviceConfigApAdapter.FOOT_TYPE) {
                    // The footer reacts only when the clicked view is tagged "hide_ssid", which
                    // leads to manual entry of a hidden network.
                    if (view.getTag().equals("hide_ssid")) {
                        toInputApWifiActivity();
                    }
                } else if (type == DeviceConfigApAdapter.TITLE_TYPE_SAVE || type == DeviceConfigApAdapter.TITLE_TYPE_FIND) {
                    // section titles are not selectable
                } else {
                    // Any other item type goes to the password screen, which receives the SSID and
                    // type.
                    BLAPInfo selectItem = mAllSsidList.get(position);
                    toInputPassword(selectItem);
                }
            }
        });

        this.mTVNoFind.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(ProductConfigApListActivity.this, NoHomeWifiActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showCancelDialog() {
        // The continue button has no listener, so it only closes the dialog; the leave button goes
        // home.
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null).setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                toHomeActivity();
            }
        }).show();
    }

    private void toAddDeviceActivity(BLWifiInfo wifiInfo) {
        Intent intent = new Intent();
        intent.setClass(this, FindDeviceAddActivity.class);
        // The add screen is told to use AP configuration and gets the chosen network.
        intent.putExtra("INTENT_CONFIG_TYPE", FindDeviceAddActivity.CONFIG_AP);
        intent.putExtra("INTENT_WIFI", wifiInfo);
        startActivity(intent);
    }

    private void toHomeActivity() {
        // Opens the home route first, then closes this screen.
        ARouter.getInstance().build("/common/home").navigation();
        back();

    }

    private void toInputApWifiActivity() {
        Intent intent = new Intent(this, ProductInputApWifiActivity.class);
        startActivityForResult(intent, REQ_CODE);
    }

    private void toInputPassword(BLAPInfo selectItem) {
        Intent intent = new Intent(this, ProductConfigApPasswordInputActivity.class);
        intent.putExtra("INTENT_NAME", selectItem.getSsid());
        intent.putExtra("INTENT_TYPE", selectItem.getType());
        startActivityForResult(intent, REQ_CODE);
    }

    /**
     * Rebuilds all three lists from a scan. Saved networks come first in stored order, each
     * replaced by the scanned entry with the same SSID when one exists, otherwise built from the
     * stored SSID and capability text; scanned networks without a saved record form the found
     * list. Example: stored {A, B} and scan {B, C} give save list [title, A built, B scanned],
     * find list [title, C], and six entries... five entries in all.
     */
    private void updateApListData(List<BLAPInfo> apList) {
        // Each scan replaces the previous lists rather than adding to them.
        mSaveSsidList.clear();
        mFindSsidList.clear();
        mAllSsidList.clear();
        List<BLAPInfo> localData = new ArrayList<>();
        List<BLAPInfo> nearbyData = new ArrayList<>();

        List<BLWifiInfo> list = this.mWifiInfoModel.getAllWifiInfo();
        if (list.size() > 0) {
            for (BLWifiInfo bl : list) {
                BLAPInfo ap = getBLAPInfoBySSid(bl.getSsid(), apList);

                if (ap == null) {
                    ap = new BLAPInfo();
                    ap.setSsid(bl.getSsid());
                    ap.setType(getTypeByCapabilities(bl.getCapabilities()));
                }
                localData.add(ap);
            }
        }

        for (BLAPInfo ap : apList) {
            // A scanned network with a saved record already appears in the save list, so it is
            // kept out of the found list.
            BLWifiInfo wifiInfo = this.mWifiInfoModel.getWifiInfoBySSID(ap.getSsid());
            if (wifiInfo == null) {
                nearbyData.add(ap);
            }
        }

        //保存数据
        if (localData.size()  > 0) {
            BLAPInfo apTypeSave = new BLAPInfo();
            apTypeSave.setType(DeviceConfigApAdapter.TITLE_TYPE_SAVE);
            apTypeSave.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_previously_saved_wifi));
            this.mSaveSsidList.add(0, apTypeSave);
            this.mSaveSsidList.addAll(localData);
        }

        ///发现Wi-Fi数据
        BLAPInfo apTypeFind = new BLAPInfo();
        apTypeFind.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_choose_a_network));
        this.mFindSsidList.add(0, apTypeFind);
        this.mFindSsidList.addAll(nearbyData);
        //所有数据
        this.mAllSsidList.addAll(this.mSaveSsidList);
        this.mAllSsidList.addAll(this.mFindSsidList);

        this.mConfigListAdapter.hideProgressBar();
    }

    /**
     * Linear search returning the first scanned entry whose SSID equals the given one exactly, or
     * null when none matches.
     */
    private BLAPInfo getBLAPInfoBySSid(String ssid, List<BLAPInfo> apInfoList) {
        for (BLAPInfo ap : apInfoList) {
            if (ap.getSsid().equals(ssid)) {
                return ap;
            }
        }
        return null;
    }

    /**
     * Maps a stored localized security text back to 0 none, 1 WEP, 2 WPA, 3 WPA2 or 4 WPA/WPA2
     * mixed, the reverse of getCapabilitiesByType on the password screen. Example: the WPA2 text
     * gives 3. Null or unmatched text gives 0, the same as an open network.
     */
    private int getTypeByCapabilities(String Capabilities) {
        if (Capabilities != null) {

            if (Capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no))) {
                return 0;
            } else if (Capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep))) {
                return 1;
            } else if (Capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa))) {
                return 2;
            } else if (Capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2))) {
                return 3;
            } else if (Capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix))) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password screen's change link returns RESULT_OK with no "INTENT_WIFI" extra, so
        // wifiInfo is null and the user stays on this list.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            BLWifiInfo wifiInfo = (BLWifiInfo) data.getSerializableExtra("INTENT_WIFI");
            if (wifiInfo != null) {
                toAddDeviceActivity(wifiInfo);
            }
        }
    }

    @Override
    public void onConfigApListFound(final List<BLAPInfo> apList, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (apList != null && apList.size() > 0) {
                    updateApListData(apList);
                } else {
                    if (status == ProductConfigApListPresenter.ERROR_TIMEOUT) {
                        toInputApWifiActivity();
                    } else {
                        mConfigListAdapter.hideProgressBar();
                    }
                }
            }
        });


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

    @Override
    public void checkWifiSSidResult(final boolean isSSidRight) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the tip page only on the first wrong-SSID report since the last onResume.
                if (!isSSidRight && !mHasToTipPage) {
                    mHasToTipPage = true;
                    Intent intent = new Intent(ProductConfigApListActivity.this, ApWifiDisconnecTipActivity.class);
                    intent.putExtra("INTENT_DEVICE_SSID", mDeviceSSID);
                    startActivity(intent);
                }
            }
        });
    }
}
