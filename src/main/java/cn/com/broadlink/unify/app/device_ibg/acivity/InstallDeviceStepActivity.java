/*
 * Shows an install as a column of step rows: link-cloud, install-service, search-device and
 * add-device, followed by a result row and a button. InstallDeviceStepPresenter is built from this
 * activity's intent, then attached and started in initData, and it reports each stage through the
 * IInstallDeviceStepView callbacks. On success, the link-cloud, install-service and search
 * callbacks each reveal the next row with its spinner running. A failure marks the current row
 * with the fail icon and calls showErrorTip. The next button's tag carries state from those
 * callbacks to the click handler: a service object opens IBGExternalDeviceInfoSetActivity, while
 * null runs the presenter again.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.presenter.InstallDeviceStepPresenter;
import cn.com.broadlink.unify.app.device_ibg.view.IInstallDeviceStepView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class InstallDeviceStepActivity extends TitleActivity implements IInstallDeviceStepView{
    @BLViewInject(id = R.id.layout_link_cloud)
    public LinearLayout  mLayoutLinkCloud;
    @BLViewInject(id = R.id.pb_link_cloud)
    public ProgressBar   mPBLinkCloud;
    @BLViewInject(id = R.id.tv_link_cloud, textKey = R.string.general_edge_config_step1)
    public TextView      mTvLinkCloud;
    @BLViewInject(id = R.id.iv_link_cloud)
    public ImageView     mIvLinkCloud;
    @BLViewInject(id = R.id.layout_install_service)
    public LinearLayout  mLayoutInstallServer;
    @BLViewInject(id = R.id.pb_install_service)
    public ProgressBar   mPBInstallServer;
    @BLViewInject(id = R.id.tv_install_service, textKey = R.string.general_edge_config_step2)
    public TextView      mTvInstallServer;
    @BLViewInject(id = R.id.iv_install_service)
    public ImageView     mIvInstallServer;
    @BLViewInject(id = R.id.layout_search_device)
    public LinearLayout  mLayoutSearchDevice;
    @BLViewInject(id = R.id.pb_search_device)
    public ProgressBar   mPBSearchDevice;
    @BLViewInject(id = R.id.tv_search_device, textKey = R.string.general_edge_config_step3)
    public TextView      mTvSearchDevice;
    @BLViewInject(id = R.id.iv_search_device)
    public ImageView     mIvSearchDevice;
    @BLViewInject(id = R.id.layout_search_device_count)
    public LinearLayout  mLayoutSearchDeviceResult;
    @BLViewInject(id = R.id.tv_search_device_count, textKey = R.string.add_deivce_search_device_count)
    public TextView      mTvSearchDeviceResult;
    @BLViewInject(id = R.id.layout_add_device)
    public LinearLayout  mLayoutAddDevice;
    @BLViewInject(id = R.id.pb_add_device)
    public ProgressBar   mPBAddDevice;
    @BLViewInject(id = R.id.tv_add_device, textKey = R.string.general_edge_config_step5)
    public TextView      mTvAddDevice;
    @BLViewInject(id = R.id.iv_add_device)
    public ImageView     mIvAddDevice;
    @BLViewInject(id = R.id.layout_step_result)
    public LinearLayout  mLayoutStepResult;
    @BLViewInject(id = R.id.iv_step_result)
    public ImageView     mIvStepResult;
    @BLViewInject(id = R.id.tv_step_result)
    public TextView      mTvStepResult;
    @BLViewInject(id = R.id.btn_reconfiguration, textKey = R.string.common_general_button_next)
    public Button        mBtnNext;

    /**
     * Created in initData from the launching intent, so the extras set by the prepare or
     * credential page reach it. It also supplies the device that the next button passes on.
     */
    public InstallDeviceStepPresenter mInstallDeviceStepPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ibg_add_external_device_step);
        setTitle(R.string.common_ir_add_device_title);
        // Swipe-back is turned off, and back() is overridden below to ask for confirmation before
        // leaving.
        setSwipeBackEnable(false);
        setBackBlackVisible();
        initData();
        setListener();
    }

    private void initData() {
        // Built, attached and started in that order, so the view is already attached when start()
        // runs and the first callbacks arrive.
        mInstallDeviceStepPresenter = new InstallDeviceStepPresenter(getIntent());
        mInstallDeviceStepPresenter.attachView(this);
        mInstallDeviceStepPresenter.start();
    }

    private void setListener() {

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A tagged button carries the added service; without a tag the setup is retried
                if (v.getTag() != null) {
                    // A non-null tag is set only by onAddDeviceCompleted, so this branch is
                    // reachable only after the add-device stage has reported.
                    IBGDeviceServiceInfo serviceInfo = (IBGDeviceServiceInfo) v.getTag();
                    Intent intent = new Intent(InstallDeviceStepActivity.this, IBGExternalDeviceInfoSetActivity.class);
                    intent.putExtra("INTENT_VALUE", serviceInfo);
                    intent.putExtra("INTENT_DEVICE", mInstallDeviceStepPresenter.getIBGDeviceInfo());
                    startActivity(intent);
                }else {
                    // Runs the presenter again from the start with the same intent data.
                    mInstallDeviceStepPresenter.start();
                }
            }
        });
    }

    /**
     * Final stage: stops the add-device spinner and fills the result row. The button tag is set to
     * serviceInfo in both outcomes, so what a later press does depends on whether that argument is
     * null, not on isSuccess.
     */
    @Override
    public void onAddDeviceCompleted(boolean isSuccess, IBGDeviceServiceInfo serviceInfo) {
        mPBAddDevice.setVisibility(View.GONE);
        mIvAddDevice.setVisibility(View.VISIBLE);
        mIvAddDevice.setImageResource(isSuccess ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        mLayoutStepResult.setVisibility(View.VISIBLE);
        mIvStepResult.setImageResource(isSuccess ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        mTvStepResult.setText(isSuccess? BLMultiResourceFactory.text(R.string.general_edge_config_step6) : BLMultiResourceFactory.text(R.string.general_edge_config_tip5));
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnNext.setText(isSuccess ? BLMultiResourceFactory.text(R.string.common_general_button_next) : BLMultiResourceFactory.text(R.string.common_general_button_config_again));
        mBtnNext.setTag(serviceInfo);
    }

    @Override
    public void onSearchSubDeviceCompleted(boolean isSuccess, IBGDeviceServiceInfo serviceInfo) {
        mPBSearchDevice.setVisibility(View.GONE);
        mIvSearchDevice.setVisibility(View.VISIBLE);
        mIvSearchDevice.setImageResource(isSuccess ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        if (isSuccess) {
            // A null sub-device list counts as zero.
            int deviceCount = serviceInfo.getSubdevice_list() == null ? 0 : serviceInfo.getSubdevice_list().size();
            mLayoutSearchDeviceResult.setVisibility(View.VISIBLE);
            // The number shown is the list size plus one: a list of 3 shows 4, and a null list
            // shows 1.
            mTvSearchDeviceResult.setText(BLMultiResourceFactory.text(R.string.add_deivce_search_device_count, deviceCount + 1));
            // The add-device row appears with its spinner running until onAddDeviceCompleted
            // replaces it with an icon.
            mLayoutAddDevice.setVisibility(View.VISIBLE);
            mPBAddDevice.setVisibility(View.VISIBLE);
            mIvAddDevice.setVisibility(View.GONE);
        }else {
            showErrorTip(BLMultiResourceFactory.text(R.string.general_edge_config_tip4));
        }
    }

    /**
     * Acts only on failure and reports it on the search-device row, stopping that spinner. Success
     * changes nothing on screen.
     */
    @Override
    public void onInstallGatewayCompleted(boolean isSuccess) {
        if (!isSuccess) {
            mPBSearchDevice.setVisibility(View.GONE);
            mIvSearchDevice.setVisibility(View.VISIBLE);
            mIvSearchDevice.setImageResource(R.mipmap.icon_scenepop_step_fail);
            showErrorTip(BLMultiResourceFactory.text(R.string.general_edge_config_tip3));
        }
    }

    /**
     * On success the search row's label is rebuilt from the step3 string with deviceName filled
     * in.
     */
    @Override
    public void onInstallServerCompleted(boolean isSuccess, String deviceName) {
        mPBInstallServer.setVisibility(View.GONE);
        mIvInstallServer.setVisibility(View.VISIBLE);
        mIvInstallServer.setImageResource(isSuccess ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        if (isSuccess) {
            mLayoutSearchDevice.setVisibility(View.VISIBLE);
            mPBSearchDevice.setVisibility(View.VISIBLE);
            mIvSearchDevice.setVisibility(View.GONE);
            mTvSearchDevice.setText(BLMultiResourceFactory.text(R.string.general_edge_config_step3, deviceName));
        }else {
            showErrorTip(BLMultiResourceFactory.text(R.string.general_edge_config_tip2));
        }
    }

    /**
     * First stage. Its spinner is switched on by resetView, and success hands over to the
     * install-service row.
     */
    @Override
    public void onLinkCloudCompleted(boolean isSuccess) {
        mPBLinkCloud.setVisibility(View.GONE);
        mIvLinkCloud.setVisibility(View.VISIBLE);
        mIvLinkCloud.setImageResource(isSuccess ? R.mipmap.icon_scenepop_step_success : R.mipmap.icon_scenepop_step_fail);
        if (isSuccess) {
            mLayoutInstallServer.setVisibility(View.VISIBLE);
            mPBInstallServer.setVisibility(View.VISIBLE);
            mIvInstallServer.setVisibility(View.GONE);
        }else {
            showErrorTip(BLMultiResourceFactory.text(R.string.general_edge_config_tip1));
        }
    }

    /**
     * Returns the screen to the first stage: every later row is hidden and the link-cloud spinner
     * runs. The next button keeps its visibility, text and tag, so it stays shown during a retry
     * until a callback changes it.
     */
    @Override
    public void resetView() {
        mLayoutInstallServer.setVisibility(View.GONE);
        mLayoutSearchDevice.setVisibility(View.GONE);
        mLayoutSearchDeviceResult.setVisibility(View.GONE);
        mLayoutAddDevice.setVisibility(View.GONE);
        mLayoutStepResult.setVisibility(View.GONE);
        mPBLinkCloud.setVisibility(View.VISIBLE);
        mIvLinkCloud.setVisibility(View.GONE);
    }

    /**
     * Shared failure path: shows the result row with the fail icon and clears the tag, so the next
     * press restarts the presenter. The button is relabelled to configure again and made visible.
     */
    public void showErrorTip(String errorTip) {
        mLayoutStepResult.setVisibility(View.VISIBLE);
        mIvStepResult.setImageResource(R.mipmap.icon_scenepop_step_fail);
        mTvStepResult.setText(errorTip);
        mBtnNext.setTag(null);
        mBtnNext.setText(BLMultiResourceFactory.text(R.string.common_general_button_config_again));
        mBtnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstallDeviceStepPresenter.detachView();
    }

    /**
     * Replaces the usual back action with a confirmation dialog. The continue button has no
     * listener, so only the leave button finishes the activity.
     */
    @Override
    public void back() {

        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button bn) {
                        InstallDeviceStepActivity.this.finish();
                    }
                }).show();
    }
}
