/*
 * Shows a waiting screen while connecting to the Bluetooth device passed as the "INTENT_DEVICE"
 * parcelable extra. onCreate attaches a new presenter and asks it to connect; the outcome comes
 * back through onConnectSuccess or onConnectFailed. Failure opens the connection-error screen with
 * the same device. Success forwards this activity's own intent to the AP list screen. A cancel
 * button confirms before going to the home route.
 */
package cn.com.broadlink.unify.app.product.view.activity.ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ble.BLEDeviceConnectPresenter;
import cn.com.broadlink.unify.app.product.view.IBLEDeviceConnectMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

public class BLEDeviceConnectActivity extends TitleActivity implements IBLEDeviceConnectMvpView {

    @BLViewInject(id = R.id.tv_loading, textKey = R.string.common_device_congfig_wait_for_ap)
    public TextView                        mTvLoading;

    public   BLEDeviceConnectPresenter mBLEDeviceConnectPresenter;

    public BLEDeviceInfo mBLEDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_scan);
        mBLEDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        setListener();
        // The view is attached before connectBLEDevice, so the presenter has a view to report the
        // result to.
        mBLEDeviceConnectPresenter = new BLEDeviceConnectPresenter();
        mBLEDeviceConnectPresenter.attachView(this);
        mBLEDeviceConnectPresenter.connectBLEDevice(this, mBLEDeviceInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBLEDeviceConnectPresenter.detachView();
    }

    private void setListener() {
        setSwipeBackEnable(false);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        // The screen's only way out is this cancel button, because swipe-back is disabled above.
        this.addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });
    }

    private void showCancelDialog() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice)).
                setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null).
                setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toHomeActivity();
                    }
                }).show();
    }

    /**
     * The home route is opened first, and then back() is called on this screen.
     */
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        this.back();
    }

    @Override
    public void onConnectFailed() {
        // The error screen gets the same device, so its retry can start a new connection attempt
        // with it.
        Intent intent = new Intent(this, BLEDeviceConnectErrActivity.class);
        intent.putExtra("INTENT_DEVICE", mBLEDeviceInfo);
        startActivity(intent);
        back();
    }

    @Override
    public void onConnectSuccess() {
        // The incoming intent is reused, so INTENT_DEVICE and any other extras carry over to the
        // AP list screen. This activity is not finished here.
        Intent intent = this.getIntent();
        intent.setClass(this, BLEScanConfigApListActivity.class);
        startActivity(intent);
    }
}
