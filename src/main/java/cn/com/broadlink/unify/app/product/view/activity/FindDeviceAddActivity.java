/*
 * Drives the progress screen for getting a device onto a network. It reads the setup mode and any
 * Wi-Fi, device and product extras from the launching Intent, labels a step indicator for that
 * mode, and asks the injected presenter to start the matching configuration with a fixed timeout.
 * The presenter then calls back through the view interface: updateStep advances the indicator,
 * tip2reconnectWifi asks the user to open Wi-Fi settings, and addSuccess, addFail,
 * deviceConfigList, editAPDeviceInfo and productInfoNotRelease each open a follow-up screen and
 * call back(). Injection must run before attachView, and initData must run before initView and
 * startConfig because both read the fields it fills. The cancel button and the back key both lead
 * to a leave dialog, and onDestroy stops every presenter task and detaches.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceAddProductPresenter;
import cn.com.broadlink.unify.app.product.view.IFindDeviceAddView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class FindDeviceAddActivity extends TitleActivity implements IFindDeviceAddView {

    /**
     * Used as the log tag in onActivityResult.
     */
    public static final String TAG = FindDeviceAddActivity.class.getSimpleName();

    /**
     * Setup mode codes, matched against the INTENT_CONFIG_TYPE extra to choose the labels, the
     * start call, the step handling and the result routing; any other value, including the -1
     * default from initData, matches no case, so nothing is labelled or started.
     */
    public static final int CONFIG_SMART        = 0;
    public static final int CONFIG_AP           = 1;
    public static final int CONFIG_FASTCON      = 2;
    public static final int CONFIG_FASTCON_SUB  = 3;
    public static final int CONFIG_BLE          = 4;
    /**
     * Passed unchanged to the presenter start methods; the BLE mode also passes
     * FASTCON_SUB_TIME_OUT, which is 70.
     */
    public static final int SMART_CONFIG_TIME_OUT = 70;
    public static final int AP_CONFIG_TIME_OUT = 70;
    public static final int FASTCON_TIME_OUT = 20;
    public static final int FASTCON_SUB_TIME_OUT = 70;

    /**
     * Bound by resource id through the annotation; initView fills the texts for the current mode.
     */
    @BLViewInject(id = R.id.tv_find_device_title) public TextView mTVFindDeviceTitle;
    @BLViewInject(id = R.id.tv_step_one) public TextView mTVOne;
    @BLViewInject(id = R.id.tv_step_two) public TextView mTVTwo;
    @BLViewInject(id = R.id.tv_step_three) public TextView mTVThree;

    /**
     * Each step row has a layout, a loading spinner and a success icon, with a connecting line
     * after rows one and two; updateStep swaps spinner for icon and reveals the next row.
     */
    @BLViewInject(id = R.id.one_step_layout) public LinearLayout mOneStepLayout;
    @BLViewInject(id = R.id.one_step_loading) public ProgressBar mOneStepLoading;
    @BLViewInject(id = R.id.one_step_success) public ImageView mOneStepSuccess;
    @BLViewInject(id = R.id.center_line_one) public View mCenterLineOne;
    @BLViewInject(id = R.id.two_step_layout) public LinearLayout mTwoStepLayout;
    @BLViewInject(id = R.id.two_step_loading) public ProgressBar mTwoStepLoading;
    @BLViewInject(id = R.id.two_step_success) public ImageView mTwoStepSuccess;
    @BLViewInject(id = R.id.center_line_two) public View mCenterLineTwo;
    @BLViewInject(id = R.id.three_step_layout) public LinearLayout mThreeStepLayout;
    @BLViewInject(id = R.id.three_step_loading) public ProgressBar mThreeStepLoading;
    @BLViewInject(id = R.id.three_step_success) public ImageView mThreeStepSuccess;

    /**
     * Taken from the Intent, or from the presenter when the extra is absent, and forwarded to the
     * follow-up screens.
     */
    public BLWifiInfo mWifiInfo;
    public int mConfigType;
    /**
     * Cleared by updateStep when step 1 is reached in AP mode.
     */
    public boolean mHasCheckSSid;
    /**
     * Built lazily by tip2reconnectWifi and set back to null by dismissWiFiDialog, so the next
     * prompt builds a new dialog whose confirm listener holds that call's requestCode.
     */
    public BLAlertDialog mWifiConnectDialog;

    /**
     * Read only by the FASTCON and FASTCON_SUB start calls.
     */
    public BLDNADevice mDevice;
    public BLProductInfo mProductInfo;

    /**
     * Public so FindDeviceAddActivity_MembersInjector can assign it during
     * AndroidInjection.inject.
     */
    public FindDeviceAddProductPresenter mAddProudctPresenter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before attachView; until injection runs the presenter field is null.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_find_device_add);
        // The activity is passed as both arguments; the presenter reports progress back through
        // the IFindDeviceAddView methods below.
        mAddProudctPresenter.attachView(this, this);
        // The cancel button does not close the screen directly; like onBackPressed it opens the
        // leave dialog.
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        initData();
        initView();
        startConfig();
    }

    private void initData() {
        // Defaults to -1 when the extra is missing, which falls to the default branch in every
        // switch.
        mConfigType = getIntent().getIntExtra("INTENT_CONFIG_TYPE", -1);
        mWifiInfo = (BLWifiInfo) getIntent().getSerializableExtra("INTENT_WIFI");
        mDevice = getIntent().getParcelableExtra("INTENT_DEVICE");
        // Uses the same key, "mProductInfo", that addSuccess and editAPDeviceInfo put on their
        // outgoing Intents.
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        // The presenter supplies Wi-Fi info when the caller sent none.
        if (null == mWifiInfo) {
            mWifiInfo = mAddProudctPresenter.getWifiInfo();
        }
    }

    /**
     * Gives the presenter the activity as its Context.
     */
    @Override public Context getContext() {
        return this;
    }

    private void initView() {
        // With swipe-back turned off, the cancel button and the back key are the ways out, and
        // both go through showCancelDialog.
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setSwipeBackEnable(false);

        // Wi-Fi modes put the SSID into the title and rows two and three; FASTCON uses network
        // texts; FASTCON_SUB labels only two rows, leaving mTVThree with its layout text.
        switch (mConfigType) {
            case CONFIG_SMART:
            case CONFIG_AP:
            case CONFIG_BLE:
                mTVFindDeviceTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting, mWifiInfo.getSsid()));
                mTVOne.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state1));
                mTVTwo.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state2, mWifiInfo.getSsid()));
                mTVThree.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state3, mWifiInfo.getSsid()));
                break;
            case CONFIG_FASTCON:
                mTVFindDeviceTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_network));
                mTVOne.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state1));
                mTVTwo.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state2_network));
                mTVThree.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_state3_network));
                break;
            case CONFIG_FASTCON_SUB:
                mTVFindDeviceTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_fcway));
                mTVOne.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_fcway_state1));
                mTVTwo.setText(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_fcway_state2));
                break;
            default:
                break;
        }
    }

    /**
     * Only the leave button gets a listener, and it opens the home route rather than calling
     * back(); the continue button has no listener set here.
     */
    private void showCancelDialog() {
        BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
            .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup))
            .setCacelButton(BLMultiResourceFactory
                .text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button btn) {
                    toHomePageActivity();
                }
            }).show();
    }

    private void toHomePageActivity() {
        // Opens the screen registered under the ARouter path "/common/home".
        ARouter.getInstance().build("/common/home").navigation();
    }

    /**
     * Starts the presenter task for the mode; the AP and BLE calls also pass the activity.
     */
    private void startConfig() {
        switch (mConfigType) {
            case CONFIG_SMART:
                mAddProudctPresenter.startSmartConfig(mWifiInfo, SMART_CONFIG_TIME_OUT);
                break;
            case CONFIG_AP:
                mAddProudctPresenter.startApConfig(mWifiInfo, this, AP_CONFIG_TIME_OUT);
                break;
            case CONFIG_FASTCON:
                mAddProudctPresenter.startFastcon(mDevice, mProductInfo, FASTCON_TIME_OUT);
                break;
            case CONFIG_FASTCON_SUB:
                mAddProudctPresenter.startSubDevFastcon(mDevice, mProductInfo, FASTCON_SUB_TIME_OUT);
                break;
            case CONFIG_BLE:
                mAddProudctPresenter.startBLEConfig(this, mWifiInfo, FASTCON_SUB_TIME_OUT);
                break;
            default:
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BLLogUtils.i(TAG, "onActivityResult  - > requestCode ="+requestCode + " , resultCode = "+resultCode);
        // This code returns from the Wi-Fi settings screen opened by tip2reconnectWifi; the result
        // code is not checked, and the presenter rechecks Wi-Fi and goes on to the AP scan. All
        // other request codes go to the presenter.
        if (requestCode == FindDeviceAddProductPresenter.AP_CONNECT_WIFI_REQUEST_CODE) {
            dismissWiFiDialog();
            mAddProudctPresenter.checkWiFi2scanAP(mWifiInfo);
        } else {
            mAddProudctPresenter.onActivityResult(requestCode, resultCode);
        }
    }

    /**
     * Step n marks row n done (spinner hidden, check shown, text emphasised), shows the connector
     * below it and reveals row n+1 with its spinner. For example, step 2 in SMART mode finishes
     * row two and shows row three loading. Values outside 1 to 3 change nothing, and row three's
     * layout is only made visible by step 2, so steps must arrive in order.
     */
    @Override public void updateStep(int step) {
        switch (mConfigType) {
            case CONFIG_SMART:
            case CONFIG_AP:
            case CONFIG_BLE:
                if (step == 1) {
                    // Only AP mode clears this flag.
                    if (mConfigType == CONFIG_AP) {
                        mHasCheckSSid = false;
                    }
                    mOneStepLoading.setVisibility(View.GONE);
                    mOneStepSuccess.setVisibility(View.VISIBLE);
                    mTVOne.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mCenterLineOne.setVisibility(View.VISIBLE);
                    mTVTwo.setTextColor(getResources().getColor(R.color.theme_normal));
                    mTwoStepLayout.setVisibility(View.VISIBLE);
                    mTwoStepLoading.setVisibility(View.VISIBLE);
                } else if (step == 2) {
                    mTVTwo.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mTwoStepLoading.setVisibility(View.GONE);
                    mTwoStepSuccess.setVisibility(View.VISIBLE);
                    mCenterLineTwo.setVisibility(View.VISIBLE);
                    mTVThree.setTextColor(getResources().getColor(R.color.theme_normal));
                    mThreeStepLayout.setVisibility(View.VISIBLE);
                    mThreeStepLoading.setVisibility(View.VISIBLE);
                } else if (step == 3) {
                    mTVThree.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mThreeStepLoading.setVisibility(View.GONE);
                    mThreeStepSuccess.setVisibility(View.VISIBLE);
                }
                break;

            // Same visual steps as the Wi-Fi modes, without touching mHasCheckSSid.
            case CONFIG_FASTCON:
                if (step == 1) {
                    mOneStepLoading.setVisibility(View.GONE);
                    mOneStepSuccess.setVisibility(View.VISIBLE);
                    mTVOne.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mCenterLineOne.setVisibility(View.VISIBLE);
                    mTVTwo.setTextColor(getResources().getColor(R.color.theme_normal));
                    mTwoStepLayout.setVisibility(View.VISIBLE);
                    mTwoStepLoading.setVisibility(View.VISIBLE);
                } else if (step == 2) {
                    mTVTwo.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mTwoStepLoading.setVisibility(View.GONE);
                    mTwoStepSuccess.setVisibility(View.VISIBLE);
                    mCenterLineTwo.setVisibility(View.VISIBLE);
                    mTVThree.setTextColor(getResources().getColor(R.color.theme_normal));
                    mThreeStepLayout.setVisibility(View.VISIBLE);
                    mThreeStepLoading.setVisibility(View.VISIBLE);
                } else if (step == 3) {
                    mTVThree.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mThreeStepLoading.setVisibility(View.GONE);
                    mThreeStepSuccess.setVisibility(View.VISIBLE);
                }
                break;

            // Two-row flow: step 1 finishes row one and reveals row two, step 2 is ignored, and
            // step 3 marks row two done; row three is never shown.
            case CONFIG_FASTCON_SUB:
                if (step == 1) {
                    mTVOne.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mOneStepLoading.setVisibility(View.GONE);
                    mOneStepSuccess.setVisibility(View.VISIBLE);
                    mCenterLineOne.setVisibility(View.VISIBLE);
                    mTVTwo.setTextColor(getResources().getColor(R.color.theme_normal));
                    mTwoStepLayout.setVisibility(View.VISIBLE);
                    mTwoStepLoading.setVisibility(View.VISIBLE);
                } else if (step == 3) {
                    mTVTwo.setTextColor(getResources().getColor(R.color.text_emphasis));
                    mTwoStepLoading.setVisibility(View.GONE);
                    mTwoStepSuccess.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns early while the activity is finishing. An existing dialog is reused, and it is shown
     * only when not already showing, so repeated calls never stack dialogs.
     */
    @Override public void tip2reconnectWifi(final int requestCode) {
        if (isFinishing()) {
            return;
        }
        if (null == mWifiConnectDialog) {
            mWifiConnectDialog = BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory
                .text(R.string.common_device_congfig_sure_phone_conncet_wifi, mWifiInfo.getSsid()))
                .setCacelButton(BLMultiResourceFactory
                    .text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        // Cancel closes the prompt and lets the presenter scan for the AP device
                        // without reconnecting.
                        dismissWiFiDialog();
                        mAddProudctPresenter.startScanApDevice();
                    }
                })
                .setConfimButton(BLMultiResourceFactory
                    .text(R.string.common_device_congfig_connect), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        dismissWiFiDialog();
                        // Opens the system Wi-Fi settings for a result; onActivityResult
                        // recognises AP_CONNECT_WIFI_REQUEST_CODE on the way back.
                        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), requestCode);
                    }
                });
        }
        if (!mWifiConnectDialog.isShowing()) {
            mWifiConnectDialog.show();
        }
    }

    /**
     * Nulling the field after dismiss makes the next tip2reconnectWifi build a new dialog.
     */
    private void dismissWiFiDialog() {
        if (mWifiConnectDialog != null) {
            mWifiConnectDialog.dismiss();
            mWifiConnectDialog = null;
        }
    }

    /**
     * Opens the not-released notice and closes this screen.
     */
    @Override public void productInfoNotRelease() {
        startActivity(new Intent(this, ProductInfoNotReleaseActivity.class));
        back();
    }

    /**
     * Handles only the FASTCON modes; in any other mode this call does nothing. INTENT_VALUE true
     * marks success, and FASTCON_SUB sends no Wi-Fi extra.
     */
    @Override public void addSuccess(BLDNADevice device, BLProductInfo productInfo) {
        Intent intent = new Intent();
        switch (mConfigType) {
            case CONFIG_FASTCON:
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", CONFIG_FASTCON);
                intent.putExtra("INTENT_WIFI", mWifiInfo);
                intent.putExtra("INTENT_DEVICE", device);
                intent.putExtra("mProductInfo", productInfo);
                intent.putExtra("INTENT_VALUE", true);
                startActivity(intent);
                back();
                break;
            case CONFIG_FASTCON_SUB:
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", CONFIG_FASTCON_SUB);
                intent.putExtra("INTENT_DEVICE", device);
                intent.putExtra("mProductInfo", productInfo);
                intent.putExtra("INTENT_VALUE", true);
                startActivity(intent);
                back();
                break;

            default:
                break;
        }
    }

    /**
     * Each branch first stops the presenter task for its mode (cancelSmartConfig for SMART and
     * BLE, stopScanApDevice for AP), then opens the result screen with INTENT_VALUE false. The AP
     * and FASTCON_SUB branches send no Wi-Fi extra.
     */
    @Override public void addFail() {
        Intent intent = new Intent();
        switch (mConfigType) {
            case CONFIG_SMART:
            case CONFIG_BLE:
                mAddProudctPresenter.cancelSmartConfig();
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", mConfigType);
                intent.putExtra("INTENT_WIFI", mWifiInfo);
                intent.putExtra("INTENT_VALUE", false);
                startActivity(intent);
                back();
                break;

            case CONFIG_AP:
                mAddProudctPresenter.stopScanApDevice();
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", CONFIG_AP);
                intent.putExtra("INTENT_VALUE", false);
                startActivity(intent);
                back();
                break;

            case CONFIG_FASTCON:
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", CONFIG_FASTCON);
                intent.putExtra("INTENT_WIFI", mWifiInfo);
                intent.putExtra("INTENT_VALUE", false);
                back();
                startActivity(intent);
                break;

            case CONFIG_FASTCON_SUB:
                intent.setClass(this, FindDeviceAddResultActivity.class);
                intent.putExtra("INTENT_CONFIG_TYPE", CONFIG_FASTCON_SUB);
                intent.putExtra("INTENT_VALUE", false);
                startActivity(intent);
                back();
                break;
            default:
                break;
        }
    }

    /**
     * The cast requires the presenter to pass an ArrayList; any other List type throws
     * ClassCastException. INTENT_ACTION is added only in SMART mode.
     */
    @Override public void deviceConfigList(List<BLDNADevice> devices, int configTime) {
        Intent intent = new Intent(FindDeviceAddActivity.this, ConfigDeviceListActivity.class);
        intent.putExtra("INTENT_WIFI", mWifiInfo);
        intent.putParcelableArrayListExtra("INTENT_DEVICE", (ArrayList<? extends Parcelable>) devices);
        intent.putExtra("INTENT_TIME_OUT", configTime);
        if (mConfigType == CONFIG_SMART) {
            intent.putExtra("INTENT_ACTION", true);
        }
        startActivity(intent);
        back();
    }

    /**
     * The product info is looked up in the product cache by the device pid and passed on with the
     * device.
     */
    @Override public void editAPDeviceInfo(BLDNADevice deviceExtBean) {
        Intent intent = new Intent(FindDeviceAddActivity.this, FindDeviceChooseRoomActivity.class);
        intent.putExtra("INTENT_DEVICE", deviceExtBean);
        intent.putExtra("mProductInfo",
            ProductDataCacheProvider.getInstance().productInfo(deviceExtBean.getPid()));
        startActivity(intent);
        back();
    }

    /**
     * Stops smart config and the AP scan whatever the mode, detaches the view, stops the AP check
     * timer and closes any Wi-Fi prompt so no dialog outlives the window.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        mAddProudctPresenter.cancelSmartConfig();
        mAddProudctPresenter.stopScanApDevice();
        mAddProudctPresenter.detachView();
        mAddProudctPresenter.stopAPCheckTimer();
        dismissWiFiDialog();
    }

    /**
     * super is not called, so the back key never closes the screen directly; leaving goes through
     * the dialog.
     */
    @Override public void onBackPressed() {
        showCancelDialog();
    }
}
