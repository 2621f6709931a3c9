/*
 * Runs a four-row progress screen for adding a sub-device to a gateway by its id and a version
 * string read from the launching intent. A presenter is attached and started with the gateway, id
 * and version; its callbacks then advance the rows. A failed white-list submission fails row one,
 * the gateway-notify step occupies row two and the scan occupies row three. A non-final timeout of
 * the notify or scan step opens a light prompt in which either answer retries that step; final
 * timeouts and a failed submission show an error with a reconfigure button. Success reveals row
 * four and the success row, then opens the room-choice screen after one second.
 */
package cn.com.broadlink.unify.app.product.view.activity.subdev;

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
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.WhiteListConfigStepPresenter;
import cn.com.broadlink.unify.app.product.view.IWhiteListConfigStepMvpView;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceProductListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * Most callbacks only change row visibility, icons and colors. The presenter is called again only
 * from the timeout prompt, to retry a step.
 */
public class WhiteListConfigStepActivity extends TitleActivity implements IWhiteListConfigStepMvpView {

    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout                      mLayoutStep2;
    @BLViewInject(id = R.id.layout_step3)
    public LinearLayout                      mLayoutStep3;
    @BLViewInject(id = R.id.layout_step4)
    public LinearLayout                      mLayoutStep4;
    @BLViewInject(id = R.id.tv_step1, textKey = R.string.common_general_sub_config_step1)
    public TextView                          mTvStep1;
    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar                       mPBStep1;
    @BLViewInject(id = R.id.tv_step2, textKey = R.string.common_general_sub_config_step2)
    public TextView                          mTvStep2;
    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar                       mPBStep2;
    @BLViewInject(id = R.id.iv_step2)
    public ImageView                         mIvStep2;
    @BLViewInject(id = R.id.tv_step3, textKey = R.string.common_general_sub_config_step3)
    public TextView                          mTvStep3;
    @BLViewInject(id = R.id.pb_step3)
    public ProgressBar                       mPBStep3;
    @BLViewInject(id = R.id.iv_step3)
    public ImageView                         mIvStep3;
    @BLViewInject(id = R.id.tv_step4, textKey = R.string.common_general_sub_config_step4)
    public TextView                          mTvStep4;
    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_general_config_tips_tip4_flicker)
    public TextView                          mTvErrorMsg;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button                            mBtnReconfiguration;
    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout                      mLayoutSuccess;
    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView                          mTvSuccess;
    /**
     * Created only when the help-center flag is set, so it can be null here and in probeFailView.
     */
    public Button                            mBtnHelp;
    public WhiteListConfigStepPresenter      mWhiteListConfigStepPresenter;
    /**
     * Last timeout prompt; checked so that a timeout arriving while it is still open does not
     * stack another.
     */
    public Dialog                            mDialog;
    /**
     * Bound to the main looper at construction, so the delayed success navigation runs on the UI
     * thread; emptied in onDestroy.
     */
    private final Handler                    mHandler = new Handler();
    /**
     * Sub-device id and version string read from the intent and passed unchanged to
     * beginAddSubDevice.
     */
    public String                            mSubDid;
    public String                            mWithListVersion;
    public BLEndpointInfo                    mGatewayDevice;
    /**
     * Not used until success, when it is forwarded to the room screen; it is null if the extra was
     * missing.
     */
    public BLProductInfo mProductInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist_config_step);
        setTitle(R.string.add_device_sub_title_setting);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        setListener();
        // initDate must precede beginAddSubDevice, which needs the id, version and gateway it
        // reads; no timeout value is passed here.
        initDate();
        mWhiteListConfigStepPresenter = new WhiteListConfigStepPresenter();
        mWhiteListConfigStepPresenter.attachView(this);
        mWhiteListConfigStepPresenter.beginAddSubDevice(mGatewayDevice, mSubDid, mWithListVersion);
    }

    private void initDate() {
        mSubDid = getIntent().getStringExtra("INTENT_SUB_DID");
        // The INTENT_VALUE extra is stored as mWithListVersion.
        mWithListVersion = getIntent().getStringExtra("INTENT_VALUE");
        mGatewayDevice = getIntent().getParcelableExtra("INTENT_GATEWAY");
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
    }

    /**
     * Common failure state: the given message, the reconfigure button and, when present, the help
     * button.
     */
    private void probeFailView(final int msgResid) {
        mTvErrorMsg.setText(BLMultiResourceFactory.text(msgResid));
        mTvErrorMsg.setVisibility(View.VISIBLE);
        mBtnReconfiguration.setVisibility(View.VISIBLE);
        if (mBtnHelp != null) {
            mBtnHelp.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // The help button starts hidden and appears only through probeFailView when setup fails.
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Opens the help-center page through the router path /common/web.
                    ARouter.getInstance()
                            .build("/common/web")
                            .withString("url", OnlineH5Ids.HELP_CENTER)
                            .navigation();
                }
            });
            mBtnHelp.setVisibility(View.GONE);
        }
        mBtnReconfiguration.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toReconfig();
            }
        });
    }

    /**
     * Starts a new ProductInfoActivity if one is already in the activity list, otherwise the Wi-Fi
     * product list, then finishes this screen.
     */
    private void toReconfig() {
        List<Activity> activityList = BLAppUtils.getActivityList();
        boolean flag = false;
        for (Activity activity : activityList) {
            if (activity instanceof ProductInfoActivity) {
                flag = true;
                break;
            }
        }
        Intent intent = new Intent();
        if (flag) {
            intent.setClass(this, ProductInfoActivity.class);
        } else {
            intent.setClass(this, AddWifiDeviceProductListActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWhiteListConfigStepPresenter.detachView();
        // Drops the queued one-second navigation so it cannot open the room screen once this
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void back() {
        // Leaving needs confirmation. The continue button has no listener, and only the leave
        // button calls finish.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onSubmitWhitListFailed() {
        // Row one has no separate icon view, so the spinner drawable is removed and the result
        // icon is shown as the progress bar's background.
        mPBStep1.setIndeterminateDrawable(null);
        mPBStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
        mTvStep1.setTextColor(getResources().getColor(R.color.text_error));
        // Row one fails with a message of its own, tip1; every later failure uses tip2.
        probeFailView(R.string.common_general_sub_config_tip1);
    }

    @Override
    public void onStartScanSubDevice() {
        // Reaching the scan step means row two finished, so row two is marked successful here and
        // row three starts its spinner.
        mIvStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mIvStep2.setVisibility(View.VISIBLE);
        mPBStep2.setVisibility(View.GONE);
        mLayoutStep3.setVisibility(View.VISIBLE);
        mIvStep3.setVisibility(View.GONE);
        mPBStep3.setVisibility(View.VISIBLE);
        mTvStep3.setTextColor(getResources().getColor(R.color.text_emphasis));
    }

    @Override
    public void onNotifyGatewayUpdateWhitList() {
        // Row one is marked done by putting the success icon in the progress bar's background, and
        // row two is revealed with its spinner running.
        mPBStep1.setIndeterminateDrawable(null);
        mPBStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mLayoutStep2.setVisibility(View.VISIBLE);
        mIvStep2.setVisibility(View.GONE);
        mPBStep2.setVisibility(View.VISIBLE);
        mTvStep2.setTextColor(getResources().getColor(R.color.text_emphasis));
    }

    @Override
    public void onNotifyGatewayUpdateWhitListTimeOut(boolean isScanSubdevTimeout) {
        // A true argument ends the flow on row two. False opens the prompt with true, so either
        // answer retries the gateway notify.
        if (isScanSubdevTimeout) {
            mIvStep2.setVisibility(View.VISIBLE);
            mIvStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
            mPBStep2.setVisibility(View.GONE);
            probeFailView(R.string.common_general_sub_config_tip2);
        } else {
            onProbeTimeOut(true);
        }
    }

    @Override
    public void onScanSubDeviceTimeOut(boolean isFinalProbe) {
        // A final timeout fails row three. A non-final one opens the prompt with false, so either
        // answer retries the scan.
        if (isFinalProbe) {
            mIvStep3.setVisibility(View.VISIBLE);
            mIvStep3.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            mTvStep3.setTextColor(getResources().getColor(R.color.text_error));
            mPBStep3.setVisibility(View.GONE);
            probeFailView(R.string.common_general_sub_config_tip2);
        } else {
            onProbeTimeOut(false);
        }
    }

    @Override
    public void onAddSubDeviceSuccess(final BLDNADevice bldnaDevice) {
        // Row four has no spinner or icon of its own; it becomes visible together with the success
        // row.
        mPBStep3.setVisibility(View.GONE);
        mIvStep3.setVisibility(View.VISIBLE);
        mIvStep3.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mLayoutStep4.setVisibility(View.VISIBLE);
        mLayoutSuccess.setVisibility(View.VISIBLE);
        // The 1000 ms delay keeps steps 3 and 4 and the success row visible before the room-choice
        // screen opens.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(WhiteListConfigStepActivity.this, FindDeviceChooseRoomActivity.class);
                intent.putExtra("INTENT_DEVICE", bldnaDevice);
                // The product comes from the launching intent rather than from the callback, and
                // the device from the callback.
                intent.putExtra("mProductInfo",mProductInfo);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * True means the gateway-notify step timed out, false the scan step. No failure path runs from
     * this prompt, so a light-off answer still retries.
     */
    public void onProbeTimeOut(final boolean isNotifyGatewayUpdateWhitListTimeOut) {
        // A prompt that is still showing is not stacked. A non-final timeout changes nothing on
        // screen only while the earlier prompt is on screen.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        String[] items = new String[]{
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on),
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off)};
        mDialog = BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), items, null, new BLListAlert.OnItemClickLister() {

            @Override
            public void onClick(int position) {
                // any choice retries the step that timed out
                if (isNotifyGatewayUpdateWhitListTimeOut) {
                    mWhiteListConfigStepPresenter.notifyGatewayUpdateWhitList();
                } else {
                    mWhiteListConfigStepPresenter.startScanSubDevice();
                }
            }
        }, null);
        // Touches outside do not close the prompt, so it stays up, and keeps blocking new prompts,
        // until an item is picked.
        mDialog.setCanceledOnTouchOutside(false);
    }
}
