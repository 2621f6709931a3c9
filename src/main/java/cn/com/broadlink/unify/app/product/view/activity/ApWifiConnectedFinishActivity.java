/*
 * Confirms the phone has joined the device's hotspot and moves on to DeviceApConnectTipsActivity.
 * The next button reuses the intent that opened this screen, so every extra it carried travels on,
 * with the Wi-Fi and device SSID extras set again explicitly. Cancel and the system back key both
 * raise the leave-setup dialog, whose leave choice goes home.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

public class ApWifiConnectedFinishActivity extends TitleActivity {

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_device_discover_button_continue)
    public TextView mBtnNext;

    @BLViewInject(id = R.id.txt_tip_one, textKey = R.string.common_device_congfig_connect_to_device_success)
    public TextView mTxtTipTitle;

    @BLViewInject(id = R.id.txt_tip_two, textKey = R.string.common_device_congfig_connect_to_device_success_tips)
    public TextView mTxttip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_wifi_connected_finish_layout);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setListener();
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel),  getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }


        });
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Retargeting getIntent() instead of building a new Intent carries all incoming
                // extras forward to the tips screen.
                Intent intent = getIntent();
                intent.putExtra("INTENT_WIFI_SSID", getIntent().getStringExtra("INTENT_WIFI_SSID"));
                intent.putExtra("INTENT_DEVICE_SSID", getIntent().getStringExtra("INTENT_DEVICE_SSID"));
                intent.setClass(ApWifiConnectedFinishActivity.this, DeviceApConnectTipsActivity.class);
                startActivity(intent);
                // back() is not overridden in this class, so it runs TitleActivity's version
                // rather than the leave dialog.
                back();
            }


        });
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        BLAlertDialog.Builder(ApWifiConnectedFinishActivity.this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        toHomeActivity();
                    }
                }).show();
    }

    /**
     * Home navigation is requested first; back() then runs TitleActivity's version for this
     * screen.
     */
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }
}
