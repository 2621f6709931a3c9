/*
 * Shows one configuration step for a device while a presenter does the work. onCreate reads the
 * intent extras. It then creates the presenter, gives it the gateway, device and config type,
 * attaches this view and starts configuration. The presenter reports back through onStartConfig,
 * configSuccess and configFail. Success shows a success row and, one second later, opens the
 * room-choice screen with the device and product info. A probe failure shows an error with a
 * reconfigure button. Any other failure opens a light-state question whose answer either shows
 * that error or asks the presenter to probe again.
 */
package cn.com.broadlink.unify.app.product.view.activity.fastcon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import cn.com.broadlink.unify.app.product.presenter.FastconDeviceConfigPresenter;
import cn.com.broadlink.unify.app.product.view.IFastconDeviceConfigMvpView;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceCategoryListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class FastconDeviceAddActivity extends TitleActivity implements IFastconDeviceConfigMvpView {

    /**
     * Step row: the icon shows the result, the progress bar shows work in progress, and the text
     * names the step.
     */
    @BLViewInject(id = R.id.iv_step1)
    public ImageView    mIvStep1;
    @BLViewInject(id = R.id.tv_step1)
    public TextView     mTvStep1;
    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar  mPBStep1;
    @BLViewInject(id = R.id.layout_step1)
    public LinearLayout mLayoutStep1;

    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_general_config_tips_tip4_flicker)
    public TextView mTvErrorMsg;

    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_mode_button_continue)
    public Button mBtnReconfiguration;

    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout mLayoutSuccess;
    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView     mTvSuccess;

    public BLDNADevice      mSubDevice;
    public BLEndpointInfo   mGatewayDevice;
    /**
     * The light-state list dialog from onProbeTimeOut, kept so a repeated timeout can see it is
     * already showing.
     */
    public Dialog           mDialog;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity. It
     * carries the delayed navigation posted by configSuccess.
     */
    private final Handler   mHandler = new Handler();
    public BLProductInfo    mProductInfo;
    /**
     * Config type 3 selects the sub-device step text and failure message; any other value selects
     * the zero-step text and message.
     */
    public int              mConfigType;
    /**
     * Stays null unless AppFunctionConfigs.helpCenter is true, so every use checks it for null
     * first.
     */
    public Button           mBtnHelp;
    public FastconDeviceConfigPresenter mFastconDeviceConfigPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastcon_device_add_step);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        // setListener runs before initView, so the help button and the reconfigure click handler
        // already exist when the presenter starts and can report a failure.
        setListener();
        initDate();
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter calling back into a destroyed view. Clearing the handler
        // drops a pending success navigation, so a destroyed activity never opens the room screen.
        mFastconDeviceConfigPresenter.detachView();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initDate() {
        mSubDevice = getIntent().getParcelableExtra("INTENT_DEVICE");
        mGatewayDevice = getIntent().getParcelableExtra("INTENT_GATEWAY");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        // A missing extra falls back to 3, the sub-device-through-gateway case.
        mConfigType = getIntent().getIntExtra("INTENT_CONFIG_TYPE", 3);
    }

    private void initView() {

        setTitle(R.string.common_program_congfig2);

        mFastconDeviceConfigPresenter = new FastconDeviceConfigPresenter();
        // The presenter receives its data before attachView and startConfig, and is attached
        // before starting, so early callbacks such as onStartConfig have a view to update.
        mFastconDeviceConfigPresenter.initData(mGatewayDevice, mSubDevice, mConfigType);
        mFastconDeviceConfigPresenter.attachView(this);
        mFastconDeviceConfigPresenter.startConfig();

        if (mConfigType == 3){
            mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_sub_config_step4));
        } else {
            // The zero-step text has the current Wi-Fi SSID formatted into it.
            mTvStep1.setText(BLMultiResourceFactory.text(R.string.common_general_zero_step1, BLNetworkUtils.wifiSSID(this)));
        }

    }

    /**
     * Shows the given message and the reconfigure button, plus the help button only when
     * helpCenter created it.
     */
    private void probeFailView(int stringId) {
        mTvErrorMsg.setText(BLMultiResourceFactory.text(stringId));
        mTvErrorMsg.setVisibility(View.VISIBLE);
        mBtnReconfiguration.setVisibility(View.VISIBLE);
        if (mBtnHelp != null){
            mBtnHelp.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {

        // The help button is added only when the help center is enabled. It starts hidden and is
        // revealed by probeFailView.
        if (AppFunctionConfigs.helpCenter){
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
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
                toReconfig();
            }
        });
    }

    /**
     * Finishes every FindDeviceListActivity in the app's activity list, opens the category list,
     * then finishes this screen, so going back does not return to the earlier discovery list.
     */
    private void toReconfig() {
        //移除之前发现设备页面的activity
        List<Activity> activitys = BLAppUtils.getActivityList();
        for (Activity activity : activitys) {
            if (activity instanceof FindDeviceListActivity) {
                activity.finish();
            }
        }
        Intent intent = new Intent();
        intent.setClass(FastconDeviceAddActivity.this, AddWifiDeviceCategoryListActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onStartConfig() {
        mIvStep1.setVisibility(View.GONE);
        mPBStep1.setVisibility(View.VISIBLE);
        mTvStep1.setTextColor(getResources().getColor(R.color.text_emphasis));
    }

    @Override
    public void configSuccess(final BLDNADevice device) {
        mPBStep1.setVisibility(View.GONE);
        mIvStep1.setVisibility(View.VISIBLE);
        mIvStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mLayoutSuccess.setVisibility(View.VISIBLE);

        // The 1000 ms delay keeps the success row visible for one second. The device passed to
        // this callback is then forwarded with the product info read at start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(FastconDeviceAddActivity.this, FindDeviceChooseRoomActivity.class);
                intent.putExtra("INTENT_DEVICE", device);
                intent.putExtra("mProductInfo", mProductInfo);
                startActivity(intent);
                finish();
            }
        }, 1000);

    }

    @Override
    public void configFail(boolean probeFail) {

        // true means the probe failed outright and the error view is shown now. false defers to
        // onProbeTimeOut to ask the user about the device light first.
        if (probeFail) {
            mIvStep1.setVisibility(View.VISIBLE);
            mPBStep1.setVisibility(View.GONE);
            mIvStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            mTvStep1.setTextColor(getResources().getColor(R.color.text_error));
            if (mConfigType == 3){
                probeFailView(R.string.common_device_discover_connecting_network_failed_tips2);
            } else {
                probeFailView(R.string.common_general_zero_fail_tip1);
            }
        } else {
            onProbeTimeOut();
        }
    }

    @Override
    public void back() {
        // Leaving needs confirmation. The confirm button has no listener and just keeps setup
        // running; only the cancel button finishes the activity.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        finish();
                    }
                }).show();
    }

    /**
     * The dialog shows at most once at a time: a timeout while it is still showing returns here.
     */
    public void onProbeTimeOut() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Item order matters: position 0 is the light-on text and position 1 the light-off text,
        // matching the switch below.
        String[] items = {BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on), BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off)};

        mDialog = BLListAlert.showAlert(FastconDeviceAddActivity.this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), items, null, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                // Choosing position 0 calls configFail(true), which shows the failure view with
                // the type-specific message. Choosing position 1 asks the presenter to probe
                // again. No other position does anything.
                switch (position) {
                    case 0: {
                        configFail(true);
                        break;
                    }

                    case 1: {
                        mFastconDeviceConfigPresenter.retryProbeDevice();
                        break;
                    }
                }
            }
        }, null);

        // Tapping outside cannot dismiss the dialog, so the user must pick one of the two answers.
        mDialog.setCanceledOnTouchOutside(false);
    }

}
