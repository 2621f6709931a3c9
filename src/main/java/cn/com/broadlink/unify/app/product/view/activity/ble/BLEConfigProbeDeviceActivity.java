/*
 * Shows a step-by-step progress screen while a device is set up on Wi-Fi over Bluetooth, then
 * moves on to room selection when setup succeeds. onCreate builds the views, reads the target
 * Wi-Fi info from the launching intent, attaches a presenter built over an endpoint data manager,
 * and starts configuration with that Wi-Fi info. The IBLEConfigProbeDeviceView callbacks then
 * drive the screen: each one swaps a step's spinner for a success or fail icon and reveals the
 * following steps. A failure shows the error text, the reconfigure button and, when enabled, the
 * help button. Success opens the room-choosing screen with the device and its cached product info.
 */
package cn.com.broadlink.unify.app.product.view.activity.ble;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.BLEConfigProbePresenter;
import cn.com.broadlink.unify.app.product.view.IBLEConfigProbeDeviceView;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.SwitchConfigActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;


public class BLEConfigProbeDeviceActivity extends TitleActivity implements IBLEConfigProbeDeviceView {

    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView         mTvSuccess;
    @BLViewInject(id = R.id.tv_step1)
    public TextView         mTvStep1;
    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar      mPBStep1;
    @BLViewInject(id = R.id.tv_step2)
    public TextView         mTvStep2;
    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar      mPBStep2;
    @BLViewInject(id = R.id.tv_step3)
    public TextView         mTvStep3;
    @BLViewInject(id = R.id.tv_step4)
    public TextView         mTvStep4;
    @BLViewInject(id = R.id.pb_step4)
    public ProgressBar      mPBStep4;
    @BLViewInject(id = R.id.layout_step1)
    public LinearLayout     mLayoutStep1;
    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout     mLayoutStep2;
    @BLViewInject(id = R.id.layout_step3)
    public LinearLayout     mLayoutStep3;
    @BLViewInject(id = R.id.layout_step4)
    public LinearLayout     mLayoutStep4;
    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout     mLayoutSuccess;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button           mBtnReconfiguration;
    @BLViewInject(id = R.id.tv_error_msg)
    public TextView         mTvErrorMsg;

    public Button            mBtnHelp;
    public BLWifiInfo        mConnectWifiInfo;
    public BLEConfigProbePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_config_probe_device);
        setTitle(R.string.common_program_congfig2);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        setListener();
        initView();
        // initDate must run before beginConfig, because beginConfig hands mPresenter the Wi-Fi
        // info that initDate reads; onDestroy also relies on mPresenter being set here.
        initDate();
        beginConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    private void initDate() {
        // The Wi-Fi info from the "INTENT_WIFI" extra is passed to the presenter, and its SSID is
        // later shown in step 3.
        mConnectWifiInfo = (BLWifiInfo) getIntent().getSerializableExtra("INTENT_WIFI");
        BLEndpointDataManager dataRepository = new BLEndpointDataManager(new EndpointServiceAPI());
        mPresenter = new BLEConfigProbePresenter(dataRepository);
        mPresenter.attachView(this);
    }

    private void setListener() {
        // The help button exists only when the helpCenter flag is on, and it stays hidden until
        // probeFailView shows it; otherwise mBtnHelp stays null, which is why probeFailView checks
        // it.
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = this.addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ARouter.getInstance().build("/common/web").withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER)).navigation();
                }
            });
            mBtnHelp.setVisibility(View.GONE);
        }
        mBtnReconfiguration.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // With more than one config method, the switch screen is opened on top and this
                // screen stays. Otherwise PreAddActivity is started with CLEAR_TOP|SINGLE_TOP, so
                // an existing instance in the task is brought back and everything above it is
                // cleared. This screen is also finished.
                if (ConfigMethodSwitcher.INSTANCE.hasMultiMethod()) {
                    intent.setClass(BLEConfigProbeDeviceActivity.this, SwitchConfigActivity.class);
                    startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(BLEConfigProbeDeviceActivity.this, PreAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void initView() {
        // With no current SSID, step 1 is hidden and step 2 is shown at once; otherwise step 1
        // names the SSID and step 2 appears only after onDeviceConnected(true).
        String ssid = BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
        if (TextUtils.isEmpty(ssid)) {
            mLayoutStep1.setVisibility(View.GONE);
            mLayoutStep2.setVisibility(View.VISIBLE);
        } else {
            mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_bluetooth_config_step1, ssid));
        }
        mTvStep2.setText(BLMultiResourceFactory.text(R.string.common_general_bluetooth_config_step2));
    }

    private void beginConfig() {
        mPresenter.beginBLEConfig(this, mConnectWifiInfo);
    }

    /**
     * msg is a string resource id, resolved through the multi-language factory.
     */
    private void probeFailView(int msg) {
        mTvErrorMsg.setText(BLMultiResourceFactory.text(msg));
        mTvErrorMsg.setVisibility(View.VISIBLE);
        mBtnReconfiguration.setVisibility(View.VISIBLE);
        if (mBtnHelp != null) {
            mBtnHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceConnected(boolean success) {
        if (success) {
            // Step 1's icon changes only while that step is visible, because initView hides it
            // when there is no SSID.
            if (mLayoutStep1.getVisibility() == View.VISIBLE) {
                // Removing the indeterminate drawable stops the spinner so that the background
                // icon is what shows.
                mPBStep1.setIndeterminateDrawable(null);
                mPBStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
            }
            mLayoutStep2.setVisibility(View.VISIBLE);
        } else {
            if (mLayoutStep1.getVisibility() == View.VISIBLE) {
                mPBStep1.setIndeterminateDrawable(null);
                mPBStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            }
            // On failure, step 2 is also marked failed if it is already showing, as it is when
            // step 1 was skipped.
            if (mLayoutStep2.getVisibility() == View.VISIBLE) {
                mPBStep2.setIndeterminateDrawable(null);
                mPBStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            }
            this.probeFailView(R.string.common_general_buletooth_config_tip2);
        }
    }

    @Override
    public void onConnectingNetwork(boolean success) {
        // Step 2 resolves here, either way. On success, steps 3 and 4 appear together, and step 3
        // names the SSID of the target network rather than the phone's current one.
        mPBStep2.setIndeterminateDrawable(null);
        mPBStep2.setBackgroundResource(success ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        mTvStep2.setText(BLMultiResourceFactory.text(R.string.common_general_bluetooth_config_step2));
        if (!success) {
            mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
            this.probeFailView(R.string.common_general_buletooth_config_tip2);
        } else {
            mLayoutStep3.setVisibility(View.VISIBLE);
            mTvStep3.setText(BLMultiResourceFactory.text(R.string.common_general_bluetooth_config_step3, mConnectWifiInfo.getSsid()));
            mLayoutStep4.setVisibility(View.VISIBLE);
            mTvStep4.setText(BLMultiResourceFactory.text(R.string.common_general_bluetooth_config_step4));
        }
    }

    @Override
    public void onConfigSuccess(BLDNADevice dev) {
        // The product info is looked up in the cache by the device's pid. Finishing afterwards
        // keeps back navigation from returning to this progress screen.
        Intent intent = new Intent(this, FindDeviceChooseRoomActivity.class);
        intent.putExtra("INTENT_DEVICE", dev);
        intent.putExtra("mProductInfo", ProductDataCacheProvider.getInstance().productInfo(dev.getPid()));
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onQueryNewDevice(boolean success) {
        // Step 4's result. Success only reveals the success row; moving on to room selection
        // happens in onConfigSuccess.
        mPBStep4.setIndeterminateDrawable(null);
        mPBStep4.setBackgroundResource(success ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        if (!success) {
            mTvStep4.setTextColor(getResources().getColor(R.color.text_error));
            this.probeFailView(R.string.common_general_buletooth_config_tip4);
        } else {
            mLayoutSuccess.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQueryNewDeviceTimeout() {
        showTimeoutAlert();
    }

    private void showTimeoutAlert() {
        // The first option is handled as a failed step 4, and the second asks the presenter to
        // query again with the argument 45. Other positions do nothing.
        String[] menus = {
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on),
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off)
        };
        // The list dialog cannot be dismissed by tapping outside it, so the user has to pick one
        // of the two options.
        BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), menus, null,
                new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                onQueryNewDevice(false);
                                break;
                            case 1:
                                mPresenter.tryQueryAutoAddAgain(45);
                                break;
                            default:
                                break;
                        }
                    }
                }, null).setCanceledOnTouchOutside(false);
    }

    /**
     * Back asks for confirmation first; the continue button has no listener and only closes the
     * dialog, while the leave button finishes this screen.
     */
    @Override
    public void back() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice)).
                setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null).
                setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        BLEConfigProbeDeviceActivity.this.finish();
                    }
                }).show();
    }

}
