/*
 * Shows a tip screen for when the phone has dropped off the device's access-point Wi-Fi, and lets
 * the user either reconnect to that SSID or leave setup. A ProductDeviceApPresenter is created and
 * attached in onCreate, and its Wi-Fi receiver is prepared there. The receiver is then registered
 * in onResume and unregistered in onPause. A reconnect tap calls connectAp, and the answer comes
 * back through onDeviceAPConnectResult, which closes the screen on success or shows a toast on
 * failure. The back key and the left Cancel button both lead to the same leave-setup confirmation.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ProductDeviceApPresenter;
import cn.com.broadlink.unify.app.product.view.IProductDeviceApMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class ApWifiDisconnecTipActivity extends TitleActivity implements IProductDeviceApMvpView {

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_device_congfig_ap_disconnect_content)
    public TextView                  mTvTip;
    @BLViewInject(id = R.id.tv_reconnect, textKey = R.string.common_device_congfig_ap_reconnect)
    public TextView                  mTvReconnect;

    public String                    mDeviceSSID;
    public ProductDeviceApPresenter  mProductDeviceApPresenter;
    public BLProgressDialog          mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_wifi_disconnect_tip);
        // The device SSID comes from the launching intent; if the extra is missing this is null
        // and is passed to connectAp unchanged.
        mDeviceSSID = getIntent().getStringExtra("INTENT_DEVICE_SSID");
        // Order matters: initView builds mProgressDialog before any listener can show it, and
        // initData builds the presenter before onResume calls registerReceiver on it.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        // Swipe-back is turned off so that, together with onBackPressed, leaving goes through the
        // cancel confirmation.
        setSwipeBackEnable(false);
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void initData() {
        mProductDeviceApPresenter = new ProductDeviceApPresenter(this);
        mProductDeviceApPresenter.attachView(this);
        // Only prepares the receiver; it starts listening when onResume registers it.
        mProductDeviceApPresenter.initWifiConnectReceiver();
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        mTvReconnect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The blocking progress dialog is shown only below Android 10 (API 29); on newer
                // versions connectAp runs with no dialog, though the result handler still calls
                // dismiss.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    mProgressDialog.show();
                }
                mProductDeviceApPresenter.connectAp(ApWifiDisconnecTipActivity.this, mDeviceSSID);
            }
        });
    }

    private void showCancelDialog() {
        BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
            .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
            .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button v) {
                    ApWifiDisconnecTipActivity.this.toHomeActivity();
                }
            }).show();
    }

    private void toHomeActivity(){
        // Opens the home screen through its router path, then back() closes this screen.
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }

    /**
     * The back key does not close the screen directly; it asks for confirmation first.
     */
    @Override public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume so the receiver is only active while this screen
        // is in the foreground.
        mProductDeviceApPresenter.unregisterReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mProductDeviceApPresenter.registerReceiver(this);
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void onStartScanWifiError() {

    }

    @Override
    public void onDeviceAPScanResult(List<ScanResult> resultList) {

    }

    @Override
    public void onDeviceAPConnectResult(String ssid, boolean isConnected) {
        // Both branches dismiss the dialog. On success back() returns to the previous screen; on
        // failure the screen stays, and the device SSID is formatted into the failure text.
        if (isConnected){
            mProgressDialog.dismiss();
            back();
        } else {
            mProgressDialog.dismiss();
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_device_discover_connecting_failed_title, mDeviceSSID));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Returns a new dialog on every call, separate from mProgressDialog.
        return BLProgressDialog.createDialog(this);
    }
}
