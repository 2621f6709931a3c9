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
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Shown when connecting to a Bluetooth device fails. It keeps the device from the "INTENT_DEVICE"
 * extra so the retry button can open BLEDeviceConnectActivity again with it. The cancel button and
 * the system back key both lead to a confirmation dialog. Choosing to leave opens the home route
 * and then calls back().
 */
public class BLEDeviceConnectErrActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.add_device_ble_connect_failed_title)
    public TextView mTVTitle;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.add_device_ble_connect_failed_tip)
    public TextView mTVHint;
    @BLViewInject(id = R.id.btn_wifi_setting, textKey = R.string.common_language_button_retry)
    public Button   mBtnOpenSettings;
    public BLEDeviceInfo mBLEDeviceInfo;

    /**
     * System back is routed to the confirmation dialog, so the screen is not closed without the
     * user confirming.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_ble_device_connect_failed);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        mBLEDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        setListener();
    }

    private void setListener() {
        this.addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        // This button carries the retry label. It starts a fresh connect screen with the same
        // device and does not finish this one.
        mBtnOpenSettings.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(BLEDeviceConnectErrActivity.this, BLEDeviceConnectActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEDeviceInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the leave button acts; the continue button has a null listener and just closes the
     * dialog.
     */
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
     * Navigates to the home route before calling back() on this screen.
     */
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        this.back();
    }

}
