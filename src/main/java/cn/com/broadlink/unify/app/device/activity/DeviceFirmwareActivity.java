/*
 * Drives a device firmware and configuration-file update screen, checking the device's firmware
 * against the server, showing the outcome, running an update and showing its result with a retry
 * action. The injected presenter does the work: the activity calls its check and update methods,
 * and the presenter reports back through the view callbacks below. Each callback shows one of four
 * panels: checking, version info, updating progress or result. The device, an optional target
 * version and the current and server profile versions arrive as intent extras in onCreate. Leaving
 * the screen is refused while the presenter reports an update in progress.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.progress.BLDialProgressView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceFirmwareUpdatePresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceFirmvareView;
import cn.com.broadlink.unify.app.main.activity.AppFAEActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class DeviceFirmwareActivity extends TitleActivity implements IDeviceFirmvareView {
    /**
     * Panel shown while the version check runs; hidden once a result, an update or an offline
     * report arrives.
     */
    @BLViewInject(id = R.id.rl_check_verion)
    public RelativeLayout mRlCheckVerion;
    /**
     * Panel showing the firmware version comparison and, when the profile feature is on, the
     * profile block.
     */
    @BLViewInject(id = R.id.ll_device_firmware_version)
    public LinearLayout mLlDeviceFirmwareVersion;
    /**
     * Panel with the dial progress shown during a firmware or profile update.
     */
    @BLViewInject(id = R.id.ll_device_firmware_update)
    public LinearLayout mLlDeviceFirmwareUpdate;
    @BLViewInject(id = R.id.tv_check_device_update, textKey = R.string.common_device_property_checking_for_update)
    public TextView mTvCheckDeviceUpdate;
    @BLViewInject(id = R.id.btn_done)
    public Button mBtnDone;
    @BLViewInject(id = R.id.tv_new_update, textKey = R.string.common_device_property_firup_button_updata_now)
    public TextView mBtnFwUpdate;
    @BLViewInject(id = R.id.tv_new_version)
    public TextView         mTVFwNewVersion;
    @BLViewInject(id = R.id.tv_new_version_current)
    public TextView         mTVFwCurtVersion;
    @BLViewInject(id = R.id.tv_new_version_content)
    public TextView         mTVFwVersionLog;
    @BLViewInject(id = R.id.iv_fw_version)
    public ImageView        mIVFWVersion;
    @BLViewInject(id = R.id.tv_fw_new_version)
    public TextView         mTVFWNewVersion;
    @BLViewInject(id = R.id.tv_fw_curt_version)
    public TextView         mTVUpdateResultVersion;
    /**
     * Panel with the success or failure icon, text and the Done/retry button, shown after an
     * update finishes.
     */
    @BLViewInject(id = R.id.rl_device_firmware_version_update_result)
    public  RelativeLayout mRlDeviceFirmwareVersionUpdateResult;

    @BLViewInject(id = R.id.dpv_update_progress)
    public  BLDialProgressView mFwUpdateProgress;

    @BLViewInject(id = R.id.iv_icon)
    public ImageView        mIVIcon;
    @BLViewInject(id = R.id.tv_hint)
    public TextView         mTVHint;
    @BLViewInject(id = R.id.tv_fw_updating, textKey = R.string.common_device_property_firup_firmware_updating)
    public TextView         mTvFwUpdate;
    @BLViewInject(id = R.id.tv_fw_updating_hint, textKey = R.string.common_device_property_firup_power_network_narmal_when_updating)
    public TextView         mTvFwUpdateHint;

    @BLViewInject(id = R.id.tv_report, textKey = R.string.common_device_property_firup_feedback)
    public TextView         mTVReport;
    @BLViewInject(id = R.id.tv_contact_service, textKey = R.string.common_device_property_firup_contact_customer_service)
    public TextView         mTVContactService;

    @BLViewInject(id = R.id.tv_history, textKey = R.string.common_device_property_firup_updata_version_history)
    public TextView         mTVHistory;

    @BLViewInject(id = R.id.tv_profile_update_now, textKey = R.string.common_device_property_firup_button_updata_now)
    public TextView         mBtnProfileUpdate;
    @BLViewInject(id = R.id.tv_profile_curt_version)
    public TextView         mTVProfileCurtVersion;
    @BLViewInject(id = R.id.tv_profile_new_version)
    public TextView         mTVProfileNewVersion;
    @BLViewInject(id = R.id.tv_profile_curt_log)
    public TextView         mTVProfileVersionLog;
    @BLViewInject(id = R.id.layout_profile_info)
    public ConstraintLayout mLayoutProfileInfo;

    /**
     * Set by Dagger during AndroidInjection.inject in onCreate, so it is null before that call and
     * every use must come after it.
     */
    public DeviceFirmwareUpdatePresenter mDeviceFirmwareUpdatePresenter;

    public BLEndpointInfo                                 mBLEndpointInfo;
    /**
     * Optional target version from the intent; when present the screen starts updating to it
     * instead of checking first.
     */
    public BLFwVersionInfo                                mVersionInfo;
    /**
     * Current firmware version from the last check result; stays null until a check completes and
     * is passed to the history screen.
     */
    public String                                         mFwCrtVersion;
    /**
     * Current profile version. A null value hides the profile block. After a profile update it is
     * overwritten with the reported version.
     */
    public String                                         mProfileCrtVersion;
    /**
     * Latest profile version on the server; may be null, which counts as no profile update.
     */
    public BLFirmwareVersionOnServerResult.ServerVersionBean mServerVersion;
    /**
     * Kept as an ArrayList so it can go into the history intent as a Serializable extra.
     */
    public ArrayList<BLFwVersionInfo> mSupportVersionList = new ArrayList<>();
    /**
     * URL entered in the manual-update dialog. Once set, a failed firmware update is retried from
     * this URL rather than through the presenter's own target.
     */
    public String mUrl;

    /**
     * attachView runs first because the presenter reports progress and results through this view
     * as soon as a check or update starts.
     */
    private void initView() {
        mDeviceFirmwareUpdatePresenter.attachView(this);
        if (null == mVersionInfo) {
            mDeviceFirmwareUpdatePresenter.checkFirmwareVersion(mBLEndpointInfo);
        } else {
            mDeviceFirmwareUpdatePresenter.updateDeviceFwVersion(mBLEndpointInfo,mVersionInfo);
        }

        // The manual-update title button appears only when the app configuration enables manual
        // firmware updates.
        if (AppFunctionConfigs.device.isManualFirmwareUpdate()) {
            addRightBtn(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_manually), getResources().getColor(R.color.theme_normal), new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    showUrlUpdateDialog();
                }
            });
        }

    }

    /**
     * Fills the profile block once from the intent values, called only from onCreate. For example,
     * current "1.2" with server "1.2" shows "v1.2" and disables the button. Server "1.3" shows
     * v1.3 as new, v1.2 as current, the server change log, and enables the button.
     */
    private void refreshProfileVersionView() {
        if (null == mProfileCrtVersion || !AppFunctionConfigs.device.isProfileUpdate()) {
            mLayoutProfileInfo.setVisibility(View.GONE);
        } else {
            // No update is offered when the server version is missing or empty, or when it equals
            // the current one. The string comparison is exact, so "1.2" and "1.2.0" count as
            // different.
            boolean noUpdate = null == mServerVersion || TextUtils.isEmpty(mServerVersion.version) || mProfileCrtVersion.equals(mServerVersion.version);
            if (noUpdate) {
                mTVProfileCurtVersion.setVisibility(View.GONE);
                mTVProfileVersionLog.setVisibility(View.GONE);
                mTVProfileNewVersion.setText(BLMultiResourceFactory.text(R.string.button_configuration_file_upgrade,"v" + mProfileCrtVersion));
                mBtnProfileUpdate.setEnabled(false);
            } else {
                mTVProfileCurtVersion.setVisibility(View.VISIBLE);
                mTVProfileVersionLog.setVisibility(View.VISIBLE);


                mTVProfileNewVersion.setText(BLMultiResourceFactory.text(R.string.button_configuration_file_upgrade,"v" + mServerVersion.version ));
                mTVProfileCurtVersion.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_version_number,"v" + mProfileCrtVersion));
                mTVProfileVersionLog.setText(mServerVersion.changeLog);
                mBtnProfileUpdate.setEnabled(true);
            }

        }

    }

    /**
     * isNewDevice true means the device is already on the latest firmware, so only the current
     * version is shown and the update button is disabled. Otherwise the new and current versions
     * and the change log are shown and the button is enabled.
     */
    @Override
    public void onCheckFwVersionResult(boolean isNewDevice, BLFirmwareVersionResult result, BLFwVersionInfo latestFwInfo, List<BLFwVersionInfo> supportVersionList) {
        // Stored so the history screen can send the device's current
        // firmware version.
        mFwCrtVersion = result.getVersion();
        // Cleared before the copy so a repeated check replaces the history list instead of
        // appending to it. A null list from the presenter leaves it empty.
        mSupportVersionList.clear();
        if(null != supportVersionList) {
            mSupportVersionList.addAll(supportVersionList);
        }
        mRlCheckVerion.setVisibility(View.GONE);
        mLlDeviceFirmwareVersion.setVisibility(View.VISIBLE);
        if (isNewDevice) {
            mIVIcon.setImageResource(R.mipmap.pic_success);
            mTVHint.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_already_latest_version));
            mTVFwNewVersion.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_version_number,"v" + result.getVersion()));

            mTVFwCurtVersion.setVisibility(View.GONE);
            mTVFwVersionLog.setVisibility(View.GONE);

            mBtnFwUpdate.setEnabled(false);
        } else {
            mIVIcon.setImageResource(R.mipmap.pic_update);
            mTVHint.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_found_new));

            mTVFwCurtVersion.setVisibility(View.VISIBLE);
            mTVFwVersionLog.setVisibility(View.VISIBLE);
            mBtnFwUpdate.setEnabled(true);

            mTVFwNewVersion.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_new_version_number, "v" + latestFwInfo.getVersion()));
            mTVFwCurtVersion.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_version_number, "v" + result.getVersion()));

            // The change log language follows the phone locale. For example, "zh_CN" lowercased
            // starts with "zh" and picks the Chinese text, while "en_US" picks English.
            mTVFwVersionLog.setText(BLPhoneUtils.getLanguage().toLowerCase().startsWith("zh") ? latestFwInfo.getChangelog().getCn() : latestFwInfo.getChangelog().getEn());
        }
    }

    /**
     * The dialog's confirm button goes through back(), so it only leaves the screen when no update
     * is running.
     */
    @Override
    public void onDeviceOffline() {
        mRlCheckVerion.setVisibility(View.GONE);
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_property_device_offline)).setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        back();
                    }
                }).show();
    }

    @Override
    public void onStartCheckFwVersion() {
        // Shows only the checking panel so a new check starts from a clean state.
        mRlCheckVerion.setVisibility(View.VISIBLE);
        mLlDeviceFirmwareUpdate.setVisibility(View.GONE);
        mLlDeviceFirmwareVersion.setVisibility(View.GONE);
        mRlDeviceFirmwareVersionUpdateResult.setVisibility(View.GONE);
    }

    /**
     * The label and title depend on whether only the profile is being updated.
     */
    @Override
    public void onStartUpdateFw(boolean onlyProfile) {
        mLlDeviceFirmwareUpdate.setVisibility(View.VISIBLE);
        mLlDeviceFirmwareVersion.setVisibility(View.GONE);
        mRlDeviceFirmwareVersionUpdateResult.setVisibility(View.GONE);
        mTvFwUpdate.setText(BLMultiResourceFactory.text(onlyProfile ? R.string.common_device_property_firup_configuration_file_updating : R.string.common_device_property_firup_firmware_updating));
        setTitle(onlyProfile ? R.string.common_device_property_configuration_file_updata : R.string.common_device_property_firmware_updata);
        // Removes the title's right buttons, such as manual update, so another update can't be
        // started while this one runs.
        removeRightAllViews();
    }

    @Override
    public void onStartUpdateFwProgress(int progress) {
        // Posted to the UI thread so the presenter can report progress from any thread without
        // touching views off the main thread.
        runOnUiThread(() -> mFwUpdateProgress.setProgress(progress));
    }

    /**
     * Reports the outcome to the presenter, then switches to the result panel. With a null info
     * the version is the empty string in both the upload and the success text. For example,
     * success with "1.0.5" shows the "already latest" text followed by "v1.0.5".
     */
    @Override
    public void oUpdateFwResult(boolean isSuccess, BLFwVersionInfo info) {
        String version = "";
        if (null != info) {
            version = info.getVersion();
        }
        mDeviceFirmwareUpdatePresenter.uploadUpgradeResult(mBLEndpointInfo.getProductId(),version,  isSuccess ? "success" : "failure");
        mLlDeviceFirmwareUpdate.setVisibility(View.GONE);
        mRlDeviceFirmwareVersionUpdateResult.setVisibility(View.VISIBLE);
        mBtnDone.setText(BLMultiResourceFactory.text(isSuccess ? R.string.common_general_button_finish : R.string.common_account_getpassword_try_again));
        mIVFWVersion.setImageResource(isSuccess ? R.mipmap.icon_update_success : R.mipmap.icon_update_fail);
        mTVFWNewVersion.setText(BLMultiResourceFactory.text(isSuccess ? R.string.common_device_property_firup_updata_completed : R.string.common_device_property_firup_updata_failed));

        mTVUpdateResultVersion.setVisibility(View.VISIBLE);
        mTVUpdateResultVersion.setText(isSuccess ? BLMultiResourceFactory.text(R.string.common_device_property_firup_already_latest_version) + "v" + version
                : BLMultiResourceFactory.text(R.string.common_device_property_firup_power_network_narmal));
        // The customer-service link appears only on failure and only when the FAE feature is
        // enabled. It is underlined through a span to look like a link.
        if (!isSuccess && AppFunctionConfigs.more.isFae()) {
            mTVContactService.setVisibility(View.VISIBLE);
            mTVContactService.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_device_property_firup_contact_customer_service)).setUnderline().create());
        }
        // Replaces the Done listener on each result, so the button acts on the latest outcome. On
        // success it leaves the screen. On failure it retries from the manual URL if one was
        // entered, otherwise through the presenter, and only when the presenter still reports that
        // an update is needed.
        mBtnDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (isSuccess) {
                    back();
                } else {
                    if(!TextUtils.isEmpty(mUrl)) {
                        mDeviceFirmwareUpdatePresenter.updateDeviceFwVersionByUrl(mBLEndpointInfo,mUrl);
                    } else {
                        if(mDeviceFirmwareUpdatePresenter.fwNeedUpdate()) {
                            mDeviceFirmwareUpdatePresenter.updateDeviceFwVersion(mBLEndpointInfo);
                        }
                    }

                }
            }
        });
    }

    /**
     * Mirrors the firmware result handler for a profile update. The reported version becomes the
     * current profile version, and the retry path sends that value with the stored server version.
     */
    @Override
    public void oUpdateProfileResult(boolean isSuccess, String version) {
        mProfileCrtVersion = version;
        mLlDeviceFirmwareUpdate.setVisibility(View.GONE);
        mRlDeviceFirmwareVersionUpdateResult.setVisibility(View.VISIBLE);
        mBtnDone.setText(BLMultiResourceFactory.text(isSuccess ? R.string.common_general_button_finish : R.string.common_account_getpassword_try_again));
        mIVFWVersion.setImageResource(isSuccess ? R.mipmap.icon_update_success : R.mipmap.icon_update_fail);
        mTVFWNewVersion.setText(BLMultiResourceFactory.text(isSuccess ? R.string.common_device_property_firup_updata_completed : R.string.common_device_property_firup_updata_failed));

        mTVUpdateResultVersion.setVisibility(View.VISIBLE);
        mTVUpdateResultVersion.setText(isSuccess ? BLMultiResourceFactory.text(R.string.common_device_property_firup_already_latest_version) + "v" + version
                : BLMultiResourceFactory.text(R.string.common_device_property_firup_power_network_narmal));
        if (!isSuccess && AppFunctionConfigs.more.isFae()) {
            mTVContactService.setVisibility(View.VISIBLE);
            mTVContactService.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_device_property_firup_contact_customer_service)).setUnderline().create());
        }
        mBtnDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (isSuccess) {
                    back();
                } else {
                    mDeviceFirmwareUpdatePresenter.updateProfileVersion(mBLEndpointInfo, mProfileCrtVersion, mServerVersion);
                }
            }
        });
    }

    /**
     * Called in onCreate before initView, so the buttons are wired before the first check or
     * update can report back.
     */
    private void setListener() {
        mBtnFwUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The presenter decides whether an update target exists; without one the click
                // does nothing.
                if(mDeviceFirmwareUpdatePresenter.fwNeedUpdate()) {
                    mDeviceFirmwareUpdatePresenter.updateDeviceFwVersion(mBLEndpointInfo);
                }
            }
        });

        mBtnProfileUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mDeviceFirmwareUpdatePresenter.updateProfileVersion(mBLEndpointInfo, mProfileCrtVersion, mServerVersion);
            }
        });

        mTVContactService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DeviceFirmwareActivity.this, AppFAEActivity.class);
                startActivity(intent);
            }
        });
        // Opens the shared web page route with the feedback page identifier as its url parameter.
        mTVReport.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ARouter.getInstance().build("/common/web")
                        .withString("url", OnlineH5Ids.FEEDBACK)
                        .navigation();
            }
        });
        mTVHistory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // The history screen receives the supported version list and current firmware
                // version from the last check. Before a check completes these are an empty list
                // and null.
                Intent intent = new Intent();
                intent.setClass(DeviceFirmwareActivity.this, DeviceFwHistoryActivity.class);
                intent.putExtra("INTENT_DEVICE_FW_HISTORY",mSupportVersionList);
                intent.putExtra("INTENT_DEVICE_FW_VERSION", mFwCrtVersion);
                startActivity(intent);
            }
        });
    }

    /**
     * Overrides the title bar and system back so the screen can't be left while the presenter
     * reports an update in progress.
     */
    @Override
    public void back() {
        if (mDeviceFirmwareUpdatePresenter.isUpdating()) {
            exitUpdateFwAlert();
        } else {
            super.back();
        }
    }

    /**
     * The OK button has no listener, so the dialog only informs the user and the screen stays
     * open.
     */
    private void exitUpdateFwAlert() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_property_firup_firmware_updating_moment)).setConfimButton(
                BLMultiResourceFactory.text(R.string.common_ok), null).show();
    }


    /**
     * Order matters: injection sets the presenter before initView uses it. Intent extras are read
     * before setListener, initView and refreshProfileVersionView, which all depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_firmware);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_firmware_updata));
        setBackBlackVisible();
        mBLEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mVersionInfo = (BLFwVersionInfo) getIntent().getSerializableExtra("INTENT_VERSION");
        mProfileCrtVersion = getIntent().getStringExtra("INTENT_URT_VERSION");
        mServerVersion = getIntent().getParcelableExtra("INTENT_PROFILE_SERVICE_VERSION");

        setListener();
        initView();
        refreshProfileVersionView();
    }

    /**
     * Tells the presenter the screen is gone so it can stop reporting to this view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceFirmwareUpdatePresenter.exitActivity();
    }

    /**
     * The lambda parameter shadows the field, so this.mUrl is assigned explicitly. Storing it
     * makes a later failed-update retry use the URL path.
     */
    private void showUrlUpdateDialog() {
        DeviceFirmwareManuallyUpdateAlert deviceFirmwareManuallyUpdateAlert = new DeviceFirmwareManuallyUpdateAlert();
        deviceFirmwareManuallyUpdateAlert.show(this,mUrl -> {
            this.mUrl = mUrl;
            mDeviceFirmwareUpdatePresenter.updateDeviceFwVersionByUrl(mBLEndpointInfo,mUrl);
        });
    }
}
