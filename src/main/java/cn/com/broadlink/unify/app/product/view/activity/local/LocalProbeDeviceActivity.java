/*
 * Shows a two-step progress screen while a presenter probes the local network for the device being
 * added, and reacts to its callbacks. onCreate builds the views, then startConfig creates
 * LocalProbeDevicePresenter from the product pid and device id held in ConfigMethodSwitcher and
 * starts the probe. The presenter answers through onProbe, onProbeFail or onProbeTimeOut. On
 * success the second step shows a success icon, and one second later the found device and its
 * product info go to FindDeviceChooseRoomActivity. A failure shows the error text, the retry
 * button and, if it exists, the help button. A timeout opens a two-entry dialog, and its second
 * entry retries the probe.
 */
package cn.com.broadlink.unify.app.product.view.activity.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.LocalProbeDevicePresenter;
import cn.com.broadlink.unify.app.product.view.ILocalDeviceProbeMvpView;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class LocalProbeDeviceActivity extends TitleActivity implements ILocalDeviceProbeMvpView {

    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout                 mLayoutStep2;

    @BLViewInject(id = R.id.tv_step1, textKey = R.string.common_general_smart_config_step_step1)
    public TextView                     mTvStep1;

    @BLViewInject(id = R.id.tv_step2, textKey = R.string.common_general_smart_config_step_step2)
    public TextView                     mTvStep2;

    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar                  mPBStep2;

    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.device_add_autodiscovery_fail_msg)
    public TextView                     mTvErrorMsg;

    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button                       mBtnReconfiguration;

    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout                 mLayoutSuccess;

    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView                     mTvSuccess;

    /**
     * Assigned only in setListener when AppFunctionConfigs.helpCenter is true, so it stays null
     * otherwise; probeFailView checks for that.
     */
    public Button                       mBtnHelp;

    public LocalProbeDevicePresenter    mLocalProbeDevicePresenter;

    /**
     * Holds the timeout dialog once it is shown and is reset only by the retry choice, so it
     * doubles as the flag that suppresses repeated timeout dialogs.
     */
    public Dialog                       mDialog;

    /**
     * Posts the delayed navigation after a successful probe; onDestroy removes every pending post
     * so nothing runs against a destroyed activity.
     */
    private final Handler               mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_probe_device);
        setTitle(R.string.common_program_congfig2);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        // initView runs before startConfig because the presenter callbacks update the step views
        // that initView has filled.
        initView();
        startConfig();
        setListener();
    }

    private void initView() {
        // Step 1 text is formatted with the SSID of the Wi-Fi network the phone is currently on.
        mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_smart_config_step_step1, BLNetworkUtils
            .wifiSSID(this)));
        mTvStep2.setText(BLMultiResourceFactory.text(R.string.device_add_autodiscovery_query_device));
    }

    private void probeFailView() {

        mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
        // Clearing the indeterminate drawable stops the spinner, so the failure icon set as the
        // background is what shows.
        mPBStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
        mPBStep2.setIndeterminateDrawable(null);
        mTvErrorMsg.setVisibility(View.VISIBLE);
        mBtnReconfiguration.setVisibility(View.VISIBLE);

        if (mBtnHelp != null) {
            mBtnHelp.setVisibility(View.VISIBLE);
        }
    }

    private void refreshProbeSuccessView() {
        mPBStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mPBStep2.setIndeterminateDrawable(null);

        mLayoutSuccess.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        // The help button is added to the title bar only when the help center is enabled, and
        // stays hidden until a probe fails.
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal),
                new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        ARouter.getInstance().build("/common/web")
                            .withString("url", OnlineH5Ids.HELP_CENTER)
                            .navigation();
                    }
                });
            mBtnHelp.setVisibility(View.GONE);
        }
        mBtnReconfiguration.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                Intent intent = new Intent();
                // With CLEAR_TOP and SINGLE_TOP, an existing PreAddActivity in the task is brought
                // forward and the activities above it are removed, instead of a new copy being
                // stacked; this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(LocalProbeDeviceActivity.this, PreAddActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void startConfig() {
        // ConfigMethodSwitcher must already hold the add-product info; if getAddProductInfo
        // returned null, getDevpid would throw here.
        AddDeviceProductInfo productInfo = ConfigMethodSwitcher.INSTANCE.getAddProductInfo();
        mLocalProbeDevicePresenter = new LocalProbeDevicePresenter(productInfo.getDevpid(), ConfigMethodSwitcher.INSTANCE
            .getConfigDid());
        mLocalProbeDevicePresenter.attachView(this);
        mLocalProbeDevicePresenter.startProbe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this activity after it is
        // destroyed.
        mLocalProbeDevicePresenter.detachView();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProbe(final BLDNADevice device, final BLProductInfo productInfo) {
        refreshProbeSuccessView();

        // The success state stays on screen for 1000 ms before the device (INTENT_DEVICE) and
        // product info (mProductInfo) are sent on, and back() then closes this screen.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(LocalProbeDeviceActivity.this, FindDeviceChooseRoomActivity.class);
                intent.putExtra("INTENT_DEVICE", device);
                intent.putExtra("mProductInfo", productInfo);
                startActivity(intent);

                back();
            }
        }, 1000);
    }

    @Override
    public void onProbeFail() {
        probeFailView();
    }

    @Override
    public void onProbeTimeOut() {
        // mDialog is cleared only when the probe is retried, so other later timeouts are ignored.
        if (null != mDialog) {
            return;
        }
        // Index 0 is the light-on guide text and index 1 the light-off text; onClick below
        // switches on these positions.
        String[] item = new String[] { BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on),
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off) };
        mDialog = BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), item, null,
            new BLListAlert.OnItemClickLister() {
                @Override
                public void onClick(int index) {
                    switch (index) {
                        // Choosing entry 0 shows the failure view but leaves mDialog set, so later
                        // timeouts open no new dialog.
                        case 0:
                            probeFailView();
                            break;
                        case 1:
                            // mDialog is cleared before retrying, so a timeout on the retried
                            // probe can show the dialog again.
                            mDialog = null;
                            mLocalProbeDevicePresenter.retryProbe();
                            break;
                        default:
                            break;
                    }
                }
            }, null);
        // Tapping outside does not dismiss the dialog, so the user has to pick one of the two
        // entries.
        mDialog.setCanceledOnTouchOutside(false);
    }
}
