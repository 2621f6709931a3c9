/*
 * Collects the home Wi-Fi details on a pager of input pages and then launches device probing. The
 * SSID, product info, AP config info and BLE flag are read from the launch intent. beginProbe
 * takes an intent built by its caller and sends it to the BLE probe page, or, once the presenter
 * confirms the phone is still on the device AP, to the AP probe page with both info objects
 * attached. If that check fails, a disconnect dialog is shown whose cancel action calls back().
 */
package cn.com.broadlink.unify.app.product.view.activity.wifi;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.wifi.InputWifiPresenter;
import cn.com.broadlink.unify.app.product.view.IInputWifiView;
import cn.com.broadlink.unify.app.product.view.activity.ap.ApConfigProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.activity.ble.BLEConfigProbeDeviceActivity;
import cn.com.broadlink.unify.app.product.view.adapter.wifi.InputWifiPagerAdapter;
import cn.com.broadlink.unify.app.product.view.fragment.ApDisconnectDialog;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

/**
 * WiFI config input type view
 *
 */
public class FamilyWifiInputActivity extends TitleActivity implements IInputWifiView {

    /**
     * Extra keys used both to read this page's input and to forward the same objects to the AP
     * probe page.
     */
    public static final String INTENT_KEY_PRODUCT_CONFIG_INFO = "intent_key_product_config_info";
    public static final String INTENT_KEY_AP_CONFIG_INFO      = "intent_key_ap_config_info";

    @BLViewInject(id = R.id.tab_layout)
    public BLTabLayout               mTabLayout;
    @BLViewInject(id = R.id.vp_content)
    public ViewPager                 mViewPager;

    public InputWifiPagerAdapter mPagerAdapter;
    public AddDeviceProductInfo        mProductInfo;
    public AddDeviceConfigInfo    mApConfigInfo;
    public String                    mSsid;
    public boolean                   mConfigBLE;

    public ApDisconnectDialog        mDisconnectDialog;
    public InputWifiPresenter               mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_wifi_input);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_program_congfig));
        mPresenter = new InputWifiPresenter();
        mPresenter.attachView(this);
        // initView does not depend on the intent data, so running it before initData is harmless.
        initView();
        initData();
    }

    private void initData() {
        mSsid = getIntent().getStringExtra("INTENT_DEVICE_SSID");
        mProductInfo = getIntent().getParcelableExtra(INTENT_KEY_PRODUCT_CONFIG_INFO);
        mApConfigInfo = getIntent().getParcelableExtra(INTENT_KEY_AP_CONFIG_INFO);
        mConfigBLE = getIntent().getBooleanExtra("INTENT_CONFIG_BLE", false);
    }

    private void initView() {
        mPagerAdapter = new InputWifiPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true without asking the presenter for BLE configuration; otherwise a failed check
     * shows the disconnect dialog and returns false.
     */
    private boolean isDeviceAP() {
        //Skip detection for BLE devices
        if (mConfigBLE) {
            return true;
        }

        boolean apConfig = mPresenter.checkAP(mProductInfo, mApConfigInfo);
        if (!apConfig) {
            showDisconnectDialog();
        }
        return apConfig;
    }

    private void showDisconnectDialog() {
        // The dialog and its cancel listener are built once with the SSID known at that time and
        // are reused on later failures.
        if (mDisconnectDialog == null) {
            mDisconnectDialog = ApDisconnectDialog.getInstance(mSsid);
            mDisconnectDialog.setCancelConfigListener(new ApDisconnectDialog.OnCancelConfigListener() {
                @Override
                public void onCancel() {
                    back();
                }
            });
        }
        mDisconnectDialog.showDialog(getSupportFragmentManager());
    }

    public void beginProbe(Intent intent) {
        // The BLE path forwards the caller's intent unchanged, without the product or AP config
        // info.
        if (isConfigBLE()) {
            intent.setClass(this, BLEConfigProbeDeviceActivity.class);
            startActivity(intent);
            return;
        }
        // When the AP check fails nothing is started and the user stays on this page with the
        // disconnect dialog.
        if (isDeviceAP()) {
            intent.putExtra(INTENT_KEY_PRODUCT_CONFIG_INFO, mProductInfo);
            intent.putExtra(INTENT_KEY_AP_CONFIG_INFO, mApConfigInfo);
            intent.setClass(this, ApConfigProbeDeviceActivity.class);
            startActivity(intent);
        }
    }

    public boolean isConfigBLE() {
        return mConfigBLE;
    }
}
