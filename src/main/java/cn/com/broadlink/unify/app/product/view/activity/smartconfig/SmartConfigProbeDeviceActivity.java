/*
 * Runs the second smart-config step. It reads the BLWifiInfo passed as "INTENT_WIFI", shows two
 * step rows, and starts SmartConfigProbeDevicePresenter, which reports back through onProbe,
 * onProbeFail and onProbeTimeOut. On a timeout a list dialog asks the user about the device light:
 * one answer marks the probe as failed, the other probes again. When devices are found, a success
 * row appears, and one second later ConfigDeviceListActivity opens with the Wi-Fi info and
 * devices, and this screen closes. On failure, the reconfigure button (and the help button, if
 * enabled) returns the user to an earlier step.
 */
package cn.com.broadlink.unify.app.product.view.activity.smartconfig;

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
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.SmartConfigProbeDevicePresenter;
import cn.com.broadlink.unify.app.product.view.ISmartConfigProbeDeviceMvpView;
import cn.com.broadlink.unify.app.product.view.activity.ConfigDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.SwitchConfigActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * 探测局域网设备，适用EZ配置
 */
public class SmartConfigProbeDeviceActivity extends TitleActivity implements
                                          ISmartConfigProbeDeviceMvpView {

    @BLViewInject(id = R.id.tv_step1, textKey = R.string.common_general_smart_config_step_step1)
    public TextView                mTvStep1;
    @BLViewInject(id = R.id.tv_step2, textKey = R.string.common_general_smart_config_step_step2)
    public TextView                mTvStep2;
    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_general_config_tips_tip4_flicker)
    public TextView                mTvErrorMsg;
    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView                mTvSuccess;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button                  mBtnReconfiguration;
    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar             mPBStep2;
    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout            mLayoutSuccess;
    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout            mLayoutStep2;
    /**
     * Created and attached in startConfig and detached in onDestroy; onDestroy assumes it is
     * non-null.
     */
    public SmartConfigProbeDevicePresenter mSmartConfigProbeDevicePresenter;
    /**
     * 连接用户名字wifi
     */
    public BLWifiInfo              mConnectWifiInfo;
    /**
     * Keeps the latest timeout dialog, so a timeout that arrives while it is still showing does
     * not open a second one.
     */
    public Dialog                  mDialog;
    /**
     * Created when the activity is instantiated, so its delayed navigation runs on that thread;
     * onDestroy clears its queue.
     */
    private final Handler          mHandler = new Handler();
    /**
     * Stays null when AppFunctionConfigs.helpCenter is off, hence the null check in probeFailView.
     */
    public Button                  mBtnHelp;

    private void initView() {
        // Step one shows the SSID the phone is on now, while step two shows the SSID the user
        // entered; the two can differ.
        String wifiSSID = BLNetworkUtils.wifiSSID(this);
        mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_smart_config_step_step1, wifiSSID));
        // Needs mConnectWifiInfo, so onCreate must read the intent extra before calling initView.
        mTvStep2.setText(BLMultiResourceFactory.text(R.string.common_general_smart_config_step_step2, mConnectWifiInfo.getSsid()));
    }

    private void probeFailView() {
        mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
        mPBStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
        // Removing the indeterminate drawable stops the spinner, so the background icon set above
        // is what shows.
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
        // The help button is added only when the app config turns it on, and it stays hidden until
        // probeFailView reveals it.
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    ARouter.getInstance().build("/common/web")
                            .withString("url", OnlineH5Ids.HELP_CENTER)
                            .navigation();
                }
            });
            mBtnHelp.setVisibility(View.GONE);
        }
        mBtnReconfiguration.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                Intent intent = new Intent();
                // If the product has more than one config method, the user chooses again and this
                // screen stays on the back stack.
                if (ConfigMethodSwitcher.INSTANCE.hasMultiMethod()) {
                    intent.setClass(SmartConfigProbeDeviceActivity.this, SwitchConfigActivity.class);
                    startActivity(intent);
                } else {
                    // CLEAR_TOP with SINGLE_TOP goes back to an existing PreAddActivity and drops
                    // the screens above it; finish then removes this one as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(SmartConfigProbeDeviceActivity.this, PreAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void startConfig() {
        mSmartConfigProbeDevicePresenter = new SmartConfigProbeDevicePresenter();
        mSmartConfigProbeDevicePresenter.attachView(this);
        mSmartConfigProbeDevicePresenter.startConfig(mConnectWifiInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config_probe_device);
        setTitle(R.string.common_program_congfig2);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        // Read before initView and startConfig, which both depend on it.
        mConnectWifiInfo = (BLWifiInfo) getIntent().getSerializableExtra("INTENT_WIFI");
        initView();
        startConfig();
        // setListener runs after the probe has started, so mBtnHelp can still be null if the
        // presenter reports a failure immediately; probeFailView checks for that.
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSmartConfigProbeDevicePresenter.detachView();
        // Drops a pending navigation posted by onProbe, so it cannot start
        // ConfigDeviceListActivity after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProbeTimeOut() {
        // A timeout that arrives while the timeout dialog is still showing is ignored.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // The order of these items fixes the positions handled below: 0 is the first label and 1
        // the second.
        String[] items = { BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on),
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off) };
        mDialog = BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), items, null, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // Position 0 ends the attempt and shows the failure UI.
                        probeFailView();
                        break;
                    case 1:
                        // Position 1 runs the probe again through the presenter.
                        mSmartConfigProbeDevicePresenter.probeDevice();
                        break;
                }
            }
        }, null);
        // Touching outside does not close the dialog, so the user has to pick one of the answers.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onProbeFail() {
        probeFailView();
    }

    @Override
    public void onProbe(final ArrayList<BLDNADevice> device) {
        // An empty list changes nothing: no success row and no navigation.
        if (!device.isEmpty()) {
            refreshProbeSuccessView();
            // The 1000 ms delay keeps the success row on screen for a second before the next page
            // opens.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SmartConfigProbeDeviceActivity.this, ConfigDeviceListActivity.class);
                    intent.putExtra("INTENT_WIFI", mConnectWifiInfo);
                    intent.putParcelableArrayListExtra("INTENT_DEVICE", device);
                    intent.putExtra("INTENT_TIME_OUT", 45);
                    intent.putExtra("INTENT_ACTION", true);
                    startActivity(intent);
                    // Closes this screen once the device list page has started.
                    back();
                }
            }, 1000);
        }
    }
}
