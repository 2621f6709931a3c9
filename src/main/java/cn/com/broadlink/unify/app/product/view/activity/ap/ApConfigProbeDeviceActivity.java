/*
 * Runs the on-screen progress of an access-point device setup. onCreate reads the Wi-Fi, product
 * and AP config info from the launching intent and gives them to the presenter. The presenter
 * reports back through the view callbacks. Each callback swaps one step's spinner for a success or
 * failure icon and, on success, shows the rows for the next step. Every failure path ends in
 * probeFailView, which shows the error text, the reconfigure button and the help button if it
 * exists. A non-empty probe result moves on to ConfigDeviceListActivity after a one-second delay.
 */
package cn.com.broadlink.unify.app.product.view.activity.ap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.presenter.ApConfigProbeDevicePresenter;
import cn.com.broadlink.unify.app.product.view.IApConfigProbeDeviceMvpView;
import cn.com.broadlink.unify.app.product.view.activity.ConfigDeviceListActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.PreAddActivity;
import cn.com.broadlink.unify.app.product.view.activity.add.SwitchConfigActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;


public class ApConfigProbeDeviceActivity extends TitleActivity implements
        IApConfigProbeDeviceMvpView {

    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar                        mPBStep1;
    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar                        mPBStep2;
    @BLViewInject(id = R.id.pb_step4)
    public ProgressBar                        mPBStep4;

    @BLViewInject(id = R.id.tv_step1)
    public TextView                           mTvStep1;
    @BLViewInject(id = R.id.tv_step2)
    public TextView                           mTvStep2;
    @BLViewInject(id = R.id.tv_step3)
    public TextView                           mTvStep3;
    @BLViewInject(id = R.id.tv_step4)
    public TextView                           mTvStep4;

    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout                       mLayoutStep2;
    @BLViewInject(id = R.id.layout_step3)
    public LinearLayout                       mLayoutStep3;
    @BLViewInject(id = R.id.layout_step4)
    public LinearLayout                       mLayoutStep4;

    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout                       mLayoutSuccess;

    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView                           mTvSuccess;

    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_general_config_tips_tip4_flicker)
    public TextView                           mTvErrorMsg;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button                             mBtnReconfiguration;
    /**
     * Only created in setListener when AppFunctionConfigs.helpCenter is set, otherwise it stays
     * null, which is why probeFailView checks it.
     */
    public Button                             mBtnHelp;

    public BLWifiInfo                 mConnectWifiInfo;
    public AddDeviceProductInfo       mProductConfigInfo;
    public AddDeviceConfigInfo        mApConfigInfo;
    /**
     * Holds the last probe-timeout dialog so onProbeTimeOut can tell whether one is still showing.
     */
    public Dialog                     mDialog;
    /**
     * Runs the delayed navigation posted in onProbe, and onDestroy clears its pending callbacks.
     */
    private final Handler             mHandler = new Handler();
    public ApConfigProbeDevicePresenter mApConfigProbeDevicePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_probe_device);
        setTitle(R.string.common_program_congfig2);
        setSwipeBackEnable(false);
        setBackBlackVisible();

        setListener();
        // initDate must run before initView and beginConfig, because both read the intent extras
        // and beginConfig also needs the presenter created here.
        initDate();
        initView();

        // Starts last, once the listeners, data, presenter and step texts are all in place.
        beginConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView call made in initDate.
        mApConfigProbeDevicePresenter.detachView();
        // Drops any pending navigation from onProbe, so ConfigDeviceListActivity is not started
        // after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void beginConfig() {
        // If any of the three extras is missing, step 1 fails at once and the presenter is never
        // called.
        if (mConnectWifiInfo != null && mProductConfigInfo != null && mApConfigInfo != null) {
            mApConfigProbeDevicePresenter.apConfig(this, mConnectWifiInfo, mProductConfigInfo, mApConfigInfo);
        } else {
            sendConfigInfoResult(false);
        }
    }

    private void setListener() {
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ARouter.getInstance().build("/common/web").withString("url", OnlineH5UrlManager.getInstance().url(OnlineH5Ids.HELP_CENTER)).navigation();
                }
            });
            // Help button stays hidden until a step fails
            mBtnHelp.setVisibility(View.GONE);
        }
        mBtnReconfiguration.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                // With several config methods, the switch screen opens on top and this screen
                // stays. Otherwise the flow goes back to PreAddActivity and this screen finishes.
                if (ConfigMethodSwitcher.INSTANCE.hasMultiMethod()) {
                    intent.setClass(ApConfigProbeDeviceActivity.this, SwitchConfigActivity.class);
                    startActivity(intent);
                } else {
                    // If PreAddActivity is already in the task, the activities above it are
                    // cleared and that instance is reused instead of a new one being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(ApConfigProbeDeviceActivity.this, PreAddActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void initDate() {
        Intent intent = getIntent();
        // A missing extra gives null here, and beginConfig handles that case.
        mConnectWifiInfo = (BLWifiInfo) intent.getSerializableExtra("INTENT_WIFI");
        mProductConfigInfo = intent.getParcelableExtra("intent_key_product_config_info");
        mApConfigInfo = intent.getParcelableExtra("intent_key_ap_config_info");

        mApConfigProbeDevicePresenter = new ApConfigProbeDevicePresenter();
        mApConfigProbeDevicePresenter.attachView(this);
    }

    private void initView() {
        // Both step texts use the SSID, or an empty string when no Wi-Fi info was passed.
        mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_ap_config_step_step1, (mConnectWifiInfo != null) ? mConnectWifiInfo.getSsid() : ""));
        mTvStep2.setText(BLMultiResourceFactory.text(R.string.common_general_ap_config_step_step2, (mConnectWifiInfo != null) ? mConnectWifiInfo.getSsid() : ""));
    }

    @Override
    public void sendConfigInfoResult(boolean result) {
        // Removing the indeterminate drawable stops the spinner so the background icon can show.
        // The other step callbacks use the same pattern.
        mPBStep1.setIndeterminateDrawable(null);
        mPBStep1.setBackgroundResource(result ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        if (result) {
            mLayoutStep2.setVisibility(View.VISIBLE);
        } else {
            mTvStep1.setTextColor(getResources().getColor(R.color.text_error));
            probeFailView(R.string.common_general_ap_config_tips_tip1);
        }
    }

    @Override
    public void onConnectFamilyWiFi(String ssid, String ipAddress) {
        mPBStep2.setIndeterminateDrawable(null);
        // A null or empty SSID means step 2 failed. A non-empty one fills steps 3 and 4 with the
        // SSID and IP address and shows both rows together.
        mPBStep2.setBackgroundResource(TextUtils.isEmpty(ssid) ? R.mipmap.icon_scenepop_step_fail : R.mipmap.icon_scenepop_step_success);
        if (!TextUtils.isEmpty(ssid)) {
            mTvStep3.setText(BLMultiResourceFactory.text(R.string.common_general_ap_config_step_step3, ssid));
            mTvStep4.setText(BLMultiResourceFactory.text(R.string.common_general_ap_config_step_step4, ipAddress));
            mLayoutStep3.setVisibility(View.VISIBLE);
            mLayoutStep4.setVisibility(View.VISIBLE);
        } else {
            mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
            probeFailView(R.string.common_general_ap_config_tips_tip2);
        }
    }

    @Override
    public void onProbe(ArrayList<BLDNADevice> device) {
        // An empty list changes nothing, so the screen keeps waiting for a later callback.
        if (!device.isEmpty()) {
            refreshProbeSuccessView();
            // The one-second delay keeps the success row visible before leaving.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Wi-Fi info and found devices are passed on under the keys the list
                    // screen reads. Because finish() follows, this screen is not kept on the back
                    // stack.
                    Intent intent = new Intent(ApConfigProbeDeviceActivity.this, ConfigDeviceListActivity.class);
                    intent.putExtra("INTENT_WIFI", mConnectWifiInfo);
                    intent.putParcelableArrayListExtra("INTENT_DEVICE", device);
                    intent.putExtra("INTENT_TIME_OUT", 45);
                    intent.putExtra("INTENT_ACTION", true);
                    startActivity(intent);
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void onProbeTimeOut() {
        // A timeout that arrives while the previous dialog is still on screen is ignored.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        String[] dialogItems = new String[]{BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on), BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off)};
        mDialog = BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), dialogItems, null, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int index) {
                        // The first item (the light-on text) is handled as a probe failure. The
                        // second item asks the presenter to probe again. Any other index does
                        // nothing.
                        switch (index) {
                            case 0:
                                onProbeFail();
                                break;
                            case 1:
                                mApConfigProbeDevicePresenter.probeDevice();
                                break;
                            default:
                                break;
                        }
                    }
                }
                , null);
        // Taps outside cannot dismiss the dialog, so the user has to pick one of the two items.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onProbeFail() {
        // Marks step 4 as failed. It is called from the presenter or from the first item of the
        // timeout dialog.
        mPBStep4.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
        mPBStep4.setIndeterminateDrawable(null);
        mTvStep4.setTextColor(getResources().getColor(R.color.text_error));
        probeFailView(R.string.common_general_config_tips_tip4_flicker);
    }

    /**
     * The success row stays visible during the one-second delay before onProbe navigates away.
     */
    private void refreshProbeSuccessView() {
        mPBStep4.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mPBStep4.setIndeterminateDrawable(null);
        mLayoutSuccess.setVisibility(View.VISIBLE);
    }


    /**
     * Shared by the failures of steps 1, 2 and 4. Each caller first colours its own step text and
     * then passes its message key here.
     */
    private void probeFailView(int resId) {
        mTvErrorMsg.setText(BLMultiResourceFactory.text(resId));
        mTvErrorMsg.setVisibility(View.VISIBLE);
        mBtnReconfiguration.setVisibility(View.VISIBLE);
        if (mBtnHelp != null) {
            mBtnHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void back() {
        // Leaving asks for confirmation first. The continue button has no listener, and only the
        // leave button finishes the screen.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        finish();
                    }
                })
                .show();
    }
}
