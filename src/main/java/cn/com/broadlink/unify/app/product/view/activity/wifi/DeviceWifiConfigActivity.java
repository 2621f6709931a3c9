/*
 * Drives the Wi-Fi device configuration screen as a tabbed pager whose pages come from
 * mCategoryList, which is built from the config type in the launch intent. The presenter is
 * attached in onCreate and its Wi-Fi connection receiver is registered in onResume and
 * unregistered in onPause. For the scan flow, scanAP2connect shows a pre-config dialog whose next
 * step calls the presenter, continueScanConnect shows a scanning animation and starts an AP scan,
 * and onConnectedResult then opens either the Wi-Fi input page or the AP connect fail page.
 * onNewIntent only re-reads the flags, and onResume acts on them by popping the current page to
 * its root or switching to the smart config tab.
 */
package cn.com.broadlink.unify.app.product.view.activity.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.tablayout.BLTabLayout;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.APConfigCategory;
import cn.com.broadlink.unify.app.product.model.data.SmartConfigCategory;
import cn.com.broadlink.unify.app.product.model.data.WiFiConfigCategory;
import cn.com.broadlink.unify.app.product.presenter.wifi.DeviceWifiConfigPresenter;
import cn.com.broadlink.unify.app.product.view.IDeviceWifiConfigView;
import cn.com.broadlink.unify.app.product.view.adapter.wifi.WifiConfigPagerAdapter;
import cn.com.broadlink.unify.app.product.view.fragment.PreWifiConfigDialog;
import cn.com.broadlink.unify.app.product.view.fragment.WifiConfigParentFragment;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.common.BLNightModeManger;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * add device
 *
 */
@Route(path = "/product/add_device_new")
public class DeviceWifiConfigActivity extends TitleActivity implements IDeviceWifiConfigView {

    /**
     * Intent extra holding one of the CONFIG_TYPE_* values; when it is absent, initIntent falls
     * back to CONFIG_TYPE_AP_SMART.
     */
    public static final String       INTENT_CONFIG_TYPE             = "INTENT_CONFIG_TYPE";

    /**
     * AP_SMART yields both an AP and a smart page, AP and SMART yield one page each, and FFS adds
     * no page in initData and skips the guide dialog in initView.
     */
    public static final int          CONFIG_TYPE_AP_SMART           = 0;
    public static final int          CONFIG_TYPE_AP                 = 1;
    public static final int          CONFIG_TYPE_SMART              = 2;
    public static final int          CONFIG_TYPE_FFS                = 3;

    @BLViewInject(id = R.id.tab_layout)
    public BLTabLayout               mTabLayout;
    @BLViewInject(id = R.id.vp_content)
    public ViewPager                 mViewPager;

    @BLViewInject(id = R.id.ll_scan)
    public LinearLayout              mScanLayout;
    @BLViewInject(id = R.id.iv_gif)
    public ImageView                 mIvGif;
    @BLViewInject(id = R.id.tv_scan_desc, textKey = R.string.common_program_ap_congfig_connection)
    public TextView                  mTvScanDesc;

    public WifiConfigPagerAdapter    mPagerAdapter;
    public int                       mConfigType;
    public BLProgressDialog          mProgressDialog;

    public DeviceWifiConfigPresenter mPresenter;
    /**
     * One-shot request to pop the current page back to its root; pop2rootFragment clears it before
     * acting.
     */
    public boolean                   mPopFlag;
    /**
     * Unlike mPopFlag this is not cleared after use, so every resume re-selects the smart tab
     * until a new intent resets it.
     */
    public boolean mSwitchSmartFlag;

    /**
     * Filled once by initData, AP page first, then smart, and handed to the pager adapter in
     * initView.
     */
    public final List<WiFiConfigCategory> mCategoryList = new ArrayList<>();

    /**
     * Preference flag that reads true until the guide dialog has been shown once.
     */
    public static final String KEY_ADD_DEVICE_GUIDE_DIALOG_TIP       = "config_device_guide_dialog_tips";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wifi_config);
        setBackBlackVisible();
        setTitle(R.string.common_general_title_config);
        mPresenter = new DeviceWifiConfigPresenter(this);
        mPresenter.attachView(this);
        mPresenter.initWifiConnectReceiver();
        // Order matters: initData needs mConfigType from initIntent, and initView needs the list
        // that initData fills.
        initIntent(getIntent());
        initData();
        initView();
    }

    /**
     * Clears the scanning UI by removing the gif and hiding the scan layout before opening the
     * input page, so it is not left showing when the user comes back.
     */
    private void go2inputWifiPage(String ssid) {
        removeLeftAllViews();
        setBackBlackVisible();
        mIvGif.setImageResource(0);
        mScanLayout.setVisibility(View.GONE);
        Intent intent = new Intent(DeviceWifiConfigActivity.this, FamilyWifiInputActivity.class);
        intent.putExtra("INTENT_DEVICE_SSID", ssid);
        startActivity(intent);
    }

    private void go2connectAPFailPage() {
        removeLeftAllViews();
        setBackBlackVisible();
        mIvGif.setImageResource(0);
        mScanLayout.setVisibility(View.GONE);
        Intent intent = new Intent(DeviceWifiConfigActivity.this, DeviceAPConnectFailActivity.class);
        startActivity(intent);
    }

    private void initData(){
        // Example: with the default AP_SMART both conditions hold and the list becomes [AP,
        // Smart]; with FFS neither holds and the list stays empty.
        if (mConfigType == CONFIG_TYPE_AP || mConfigType == CONFIG_TYPE_AP_SMART) {
            APConfigCategory category = new APConfigCategory();
            mCategoryList.add(category);
        }
        if (mConfigType == CONFIG_TYPE_SMART || mConfigType == CONFIG_TYPE_AP_SMART) {
            SmartConfigCategory category = new SmartConfigCategory();
            mCategoryList.add(category);
        }
    }

    private void initIntent(Intent intent){
        mConfigType = intent.getIntExtra(INTENT_CONFIG_TYPE, CONFIG_TYPE_AP_SMART);
        mPopFlag = intent.getBooleanExtra("intent_pop_all_fragment", false);
        mSwitchSmartFlag = intent.getBooleanExtra("intent_switch_smart_config_fragment", false);
    }

    private void initView(){
        mPagerAdapter = new WifiConfigPagerAdapter(getSupportFragmentManager(), this.mCategoryList);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.notifyDataSetChanged();

        // The flag is written before the dialog is shown, so the guide appears at most once; the
        // FFS type neither shows it nor uses up the flag.
        if (BLPreferencesUtils.getBoolean(this, KEY_ADD_DEVICE_GUIDE_DIALOG_TIP, true) && mConfigType != CONFIG_TYPE_FFS) {
            BLPreferencesUtils.putBoolean(this, KEY_ADD_DEVICE_GUIDE_DIALOG_TIP, false);
            new AlertDeviceConfigGuide().showDialog(getSupportFragmentManager());
        }

        // The tab strip is hidden only when there is exactly one page.
        if(mCategoryList.size() == 1){
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * reflectCurrentFragment's result is cast to WifiConfigParentFragment; any exception,
     * including a failed cast, is caught and printed, and since the flag was already cleared the
     * pop is not retried.
     */
    private void pop2rootFragment(){
        if(mPopFlag){
            mPopFlag = false;
            try{
                WifiConfigParentFragment fragment = (WifiConfigParentFragment)mPagerAdapter.reflectCurrentFragment();
                if(fragment != null && fragment.isAdded()){
                    fragment.popSubFragment();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects the first smart config page with animation; with a SMART-only list that is index 0,
     * and with AP_SMART it is index 1.
     */
    private void switch2smartConfig(){
        if(mSwitchSmartFlag){
            for(WiFiConfigCategory category : mCategoryList){
                // category 2 is the smart config mode
                if(category.getCategory() == WiFiConfigCategory.CATEGORY_SMART_CONFIG){
                    mViewPager.setCurrentItem(mCategoryList.indexOf(category), true);
                    break;
                }
            }
        }
    }

    public void scanAP2connect() {
        PreWifiConfigDialog instance = PreWifiConfigDialog.getInstance();
        // The presenter's scan2connect runs only when the user confirms the dialog's next step.
        instance.setOnNextStepListener(mPresenter::scan2connect);
        instance.showDialog(getSupportFragmentManager());
    }

    @Override
    public void continueScanConnect() {
        removeLeftAllViews();
        mScanLayout.setVisibility(View.VISIBLE);
        // The gif resource follows the night mode setting.
        int imgId = BLNightModeManger.getInstance().isNightModeOpen(this) ? R.mipmap.git_add_device_night : R.mipmap.git_add_device;
        BLImageLoader.loadLocalGif(this, imgId).into(mIvGif);
        mPresenter.scanApList(5L, 2L);
    }

    public void checkAP2nextPage() {
        // Reads the phone's current SSID and lets the presenter decide whether it belongs to a
        // device hotspot.
        String ssid = BLNetworkUtils.wifiSSID(this);
        if(mPresenter.isApWifi(ssid)) {
            //device AP,into input page
            go2inputWifiPage(ssid);
        }else{
            //not device AP,into fail page
            go2connectAPFailPage();
        }
    }

    @Override
    public void onLoading(boolean show) {
        // The dialog is created lazily on first use and reused for every later show and dismiss.
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_search_device));
        }
        if (show) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BLLogUtils.d("DeviceWifiConfigActivity", "onNewIntent");
        // Only the flags are refreshed; the page list is not rebuilt, so a different config type
        // in the new intent has no effect. onResume then applies the flags.
        initIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.registerReceiver();
        pop2rootFragment();
        switch2smartConfig();
    }

    @Override
    public void onConnectedResult(String ssid, boolean isConnected) {
        // A connection with an empty SSID is treated like a failure; a connected result still has
        // its SSID checked against the device AP in checkAP2nextPage.
        if (isConnected && !TextUtils.isEmpty(ssid)) {
            //ssid not null
            checkAP2nextPage();
        } else {
            //not connected
            go2connectAPFailPage();
        }
    }

}
