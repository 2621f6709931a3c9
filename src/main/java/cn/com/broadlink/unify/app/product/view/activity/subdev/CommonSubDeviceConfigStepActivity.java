/*
 * Runs a two-row progress screen for adding a sub-device through a gateway. It reads the gateway
 * and product from the launching intent, attaches a presenter and starts a scan with 60; the
 * presenter then drives the screen through the view callbacks, moving row one (scan) to row two
 * (add) and on to success or failure. A non-final timeout opens a light-on/light-off prompt: the
 * first answer retries the timed-out step with 45, the second marks that row failed. Every failure
 * ends in probeFailView, which offers reconfiguration. Success waits one second and opens the
 * room-choice screen with the device and product.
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
import cn.com.broadlink.unify.app.product.presenter.CommonSubDeviceConfigPresenter;
import cn.com.broadlink.unify.app.product.view.ICommonSubDeviceConfigMvpView;
import cn.com.broadlink.unify.app.product.view.activity.AddWifiDeviceProductListActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.ProductInfoActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

/**
 * Apart from onCreate, the presenter is only called again from the timeout prompt; the other
 * callbacks change row visibility, icons and text colors, and the timeout callbacks may also open
 * that prompt.
 */
public class CommonSubDeviceConfigStepActivity extends TitleActivity implements ICommonSubDeviceConfigMvpView {

    @BLViewInject(id = R.id.tv_step1, textKey = R.string.common_general_sub_config_step3)
    public TextView                          mTvStep1;
    @BLViewInject(id = R.id.pb_step1)
    public ProgressBar                       mPBStep1;
    @BLViewInject(id = R.id.iv_step1)
    public ImageView                         mIvStep1;
    @BLViewInject(id = R.id.layout_step1)
    public LinearLayout                      mLayoutStep1;
    @BLViewInject(id = R.id.layout_step2)
    public LinearLayout                      mLayoutStep2;
    @BLViewInject(id = R.id.tv_step2, textKey = R.string.common_general_sub_config_step4)
    public TextView                          mTvStep2;
    @BLViewInject(id = R.id.pb_step2)
    public ProgressBar                       mPBStep2;
    @BLViewInject(id = R.id.iv_step2)
    public ImageView                         mIvStep2;
    @BLViewInject(id = R.id.layout_step_success)
    public LinearLayout                      mLayoutSuccess;
    @BLViewInject(id = R.id.tv_connect_success, textKey = R.string.common_general_config_step_success)
    public TextView                          mTvSuccess;
    @BLViewInject(id = R.id.tv_error_msg, textKey = R.string.common_general_config_tips_tip4_flicker)
    public TextView                          mTvErrorMsg;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_config_again)
    public Button                            mBtnReconfiguration;
    /**
     * Gateway and product come from the intent in initDate. Both are passed to the presenter again
     * when the scan is retried from the prompt.
     */
    public BLEndpointInfo                    mGatewayDevice;
    public CommonSubDeviceConfigPresenter    mCommonSubDeviceConfigPresenter;
    public Button                            mBtnHelp;
    /**
     * Holds the last timeout prompt so that a later timeout can see it is still showing and not
     * open a second one.
     */
    public Dialog                            mDialog;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, the main
     * thread, so the delayed navigation runs on the UI thread; it is emptied in onDestroy.
     */
    private final Handler                    mHandler = new Handler();
    public AddDeviceProductInfo mAddDeviceProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_subdevuce_config_step);
        setTitle(R.string.add_device_sub_title_setting);
        setSwipeBackEnable(false);
        setBackBlackVisible();
        setListener();
        // initDate must run before scanDevice, because the scan receives the gateway and product
        // it reads.
        initDate();
        // The presenter is attached before the scan starts so its callbacks have a view to update;
        // retries from the prompt pass 45 instead of this 60.
        mCommonSubDeviceConfigPresenter = new CommonSubDeviceConfigPresenter();
        mCommonSubDeviceConfigPresenter.attachView(this);
        mCommonSubDeviceConfigPresenter.scanDevice(mGatewayDevice, mAddDeviceProduct, 60);
    }

    private void initDate() {
        // getParcelableExtra returns null for a missing extra, and that null is handed to the
        // presenter as is.
        mGatewayDevice = getIntent().getParcelableExtra("INTENT_GATEWAY");
        mAddDeviceProduct = getIntent().getParcelableExtra("INTENT_ADD_PRODUCT_INFO");
    }

    /**
     * Shared end state of every failure path: it shows the given message, the reconfigure button
     * and, when it was created, the help button.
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
        // The help button exists only when the help-center flag is set. It starts hidden and
        // probeFailView reveals it, null-checking it for the flag-off case.
        if (AppFunctionConfigs.helpCenter) {
            mBtnHelp = addRightBtn(R.string.common_general_button_connection_help, getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // Opens the help-center web page through the router path /common/web.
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
     * Restarts setup from an earlier screen. If any ProductInfoActivity is in the app's activity
     * list, a new ProductInfoActivity is started; otherwise the Wi-Fi product list is started.
     * Either way this screen finishes.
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
        mCommonSubDeviceConfigPresenter.detachView();
        // Passing null removes every queued message, including the pending one-second navigation,
        // so it cannot open the room screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void back() {
        // Back is intercepted with a confirmation. The continue button has no listener, and only
        // the leave button finishes the screen.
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
    public void onStartScanSubDevice() {
        // Row one swaps its result icon for a spinner and takes the emphasis color while scanning.
        mIvStep1.setVisibility(View.GONE);
        mPBStep1.setVisibility(View.VISIBLE);
        mTvStep1.setTextColor(getResources().getColor(R.color.text_emphasis));
    }

    @Override
    public void onScanSubDeviceTimeOut(boolean isFinalProbe) {
        // A final timeout ends the flow on row one. A non-final one opens the light prompt with
        // true, telling it the scan step timed out.
        if (isFinalProbe) {
            mPBStep1.setVisibility(View.GONE);
            mIvStep1.setVisibility(View.VISIBLE);
            mIvStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            mTvStep1.setTextColor(getResources().getColor(R.color.text_error));
            probeFailView(R.string.common_general_sub_config_tip2);
        } else {
            onProbeTimeOut(true);
        }
    }

    @Override
    public void onStartAddSubDevice() {
        // Marks the scan row successful and makes row two visible, with its spinner running and
        // its text emphasized.
        mPBStep1.setVisibility(View.GONE);
        mIvStep1.setVisibility(View.VISIBLE);
        mIvStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mLayoutStep2.setVisibility(View.VISIBLE);
        mPBStep2.setVisibility(View.VISIBLE);
        mIvStep2.setVisibility(View.GONE);
        mTvStep2.setTextColor(getResources().getColor(R.color.text_emphasis));
    }

    @Override
    public void onAddSubDeviceTimeout(boolean isFinalProbe) {
        // Same as the scan timeout, but for row two; false tells the prompt that the add step
        // timed out.
        if (isFinalProbe) {
            mIvStep2.setVisibility(View.VISIBLE);
            mPBStep2.setVisibility(View.GONE);
            mIvStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
            mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
            probeFailView(R.string.common_general_sub_config_tip2);
        } else {
            onProbeTimeOut(false);
        }
    }

    @Override
    public void onAddSubDeviceSuccess(final BLProductInfo productInfo,final BLDNADevice device) {
        // Both parameters are final so that the delayed runnable can forward them as the
        // INTENT_DEVICE and mProductInfo extras.
        mPBStep2.setVisibility(View.GONE);
        mIvStep2.setVisibility(View.VISIBLE);
        mIvStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_success);
        mLayoutSuccess.setVisibility(View.VISIBLE);
        // The 1000 ms delay keeps the success row on screen before the room-choice screen opens.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(CommonSubDeviceConfigStepActivity.this, FindDeviceChooseRoomActivity.class);
                intent.putExtra("INTENT_DEVICE", device);
                intent.putExtra("mProductInfo", productInfo);
                startActivity(intent);
                // Finishing here takes the progress screen off the back stack once the room screen
                // starts.
                finish();
            }
        }, 1000);
    }

    /**
     * The flag chooses the step the user's answer applies to: true retries or fails the scan (row
     * one), false the add (row two).
     */
    public void onProbeTimeOut(final boolean isScanSubdevTimeout) {
        // A prompt that is still showing is not stacked. A non-final timeout returns with no UI
        // change only while the earlier prompt is on screen.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // Item order is significant: position 0 is the light-on answer and 1 the light-off answer,
        // matching the switch below.
        String[] items = new String[]{
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_on),
                BLMultiResourceFactory.text(R.string.common_general_configure_guide_light_off)};
        mDialog = BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_device), items, null, new BLListAlert.OnItemClickLister() {

            @Override
            public void onClick(int position) {
                switch (position) {
                    // light is on: retry the step that timed out
                    case 0:
                        if (isScanSubdevTimeout) {
                            // A scan retry passes the gateway and product again, while an add
                            // retry passes only the new value 45.
                            mCommonSubDeviceConfigPresenter.scanDevice(mGatewayDevice, mAddDeviceProduct, 45);
                        } else {
                            mCommonSubDeviceConfigPresenter.addSubDevice(45);
                        }
                        break;
                    // light is off: mark the step as failed
                    case 1:
                        if (isScanSubdevTimeout) {
                            mPBStep1.setVisibility(View.GONE);
                            mIvStep1.setVisibility(View.VISIBLE);
                            mIvStep1.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
                            mTvStep1.setTextColor(getResources().getColor(R.color.text_error));
                        } else {
                            mIvStep2.setVisibility(View.VISIBLE);
                            mPBStep2.setVisibility(View.GONE);
                            mIvStep2.setBackgroundResource(R.mipmap.icon_scenepop_step_fail);
                            mTvStep2.setTextColor(getResources().getColor(R.color.text_error));
                        }
                        // Both rows end with the same failure message and reconfigure button.
                        probeFailView(R.string.common_general_sub_config_tip2);
                        break;
                }
            }
        }, null);
        // Touches outside do not close the prompt, so it stays up and keeps blocking further
        // prompts until the user picks an answer.
        mDialog.setCanceledOnTouchOutside(false);
    }
}
