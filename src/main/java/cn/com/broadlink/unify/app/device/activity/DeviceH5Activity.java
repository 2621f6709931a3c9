/*
 * Hosts a device's H5 control page and adds native behavior around it. It reads the URL params and
 * action from the intent and asks DeviceH5Presenter to load the page, offering a retry dialog if
 * resource download fails. Device status callbacks trigger at most one firmware check per screen,
 * and the result may show an update dialog whose buttons depend on the upgrade flag and admin
 * rights. When the screen finishes, it feeds ProductMarkStateRecorder, which may attach rating
 * data to the result, and on destroy it can return the homepage to its main tab.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.device.score.ProductMarkStateRecorder;
import cn.com.broadlink.unify.app.device.view.IDeviceH5MvpView;
import cn.com.broadlink.unify.app.main.activity.HomepageActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

@Route(path = "/device/h5")
public class DeviceH5Activity extends BaseH5ControlActivity implements IDeviceH5MvpView {

    @Inject
    public DeviceH5Presenter mDeviceH5Presenter;
    /**
     * Loaded from the intent before the first page load; loadDeviceUrl reuses it on every retry.
     */
    public String  mLoadUrlParam;
    /**
     * Defaults to -1 when the intent has no "action" extra.
     */
    public int     mAction;
    /**
     * Set once the firmware check has been started, so later status changes do not start another
     * one.
     */
    public boolean mQueryDeviceFWFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenter field is already set for the rest
        // of onCreate.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        mDeviceH5Presenter.attachView(this);
        initData();
        loadDeviceUrl();
    }

    private void initData() {
        mLoadUrlParam = getIntent().getStringExtra("urlParams");
        mAction = getIntent().getIntExtra("action", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceH5Presenter.detachView();
        // If "backHomePage" is set and the last activity in the app's list is the homepage, that
        // activity is switched to its homepage tab.
        if (getIntent().getBooleanExtra("backHomePage", false)) {
            if (BLAppUtils.getActivityList().isEmpty() == false) {
                Activity bottomActivity = BLAppUtils.getActivityList().getLast();
                if (bottomActivity instanceof HomepageActivity) {
                    ((HomepageActivity) bottomActivity).switchFragment("TAB_HOMEPAGE");
                }
            }
        }
    }

    @Override
    public boolean showOffLineTipView() {
        return mDeviceH5Presenter.isDeviceControlPage();
    }

    @Override
    public boolean monitorH5Loading() {
        return mDeviceH5Presenter.monitorH5Loading(mBlDeviceInfo);
    }

    @Override
    public void navBar(NativeTitleInfo navBarInfoBean) {
        super.onNavBarRefresh(navBarInfoBean);
    }

    @Override
    public void loadH5(String url) {
        loadUrl(url);
    }

    @Override
    public String defaultTitle() {
        return mBlDeviceInfo.getFriendlyName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection modes (params or IFTTT) skip the status listener, so onStatusChange and the
        // firmware check it triggers do not happen there.
        if (mAction != DeviceH5Presenter.ACTION_SELECT_PARAMS && mAction != DeviceH5Presenter.ACTION_SELECT_IFTTT) {
            registerDevStatusListener();
        }
    }

    @Override
    public void onStatusChange(String devid, int connectState) {
        super.onStatusChange(devid, connectState);
        // The check needs the firmware-update feature enabled and a connect state other than 3 or
        // 0. The flag is set right after starting, so each screen checks at most once.
        if (AppFunctionConfigs.device.isFirmwareUpdate() && connectState != 3 && connectState != 0 && mQueryDeviceFWFinish == false) {
            queryDeviceFirmwareUpdate();
            mQueryDeviceFWFinish = true;
        }
    }

    /**
     * 查询设备固件更新状态（仅协议为 1 或 101 的设备）
     */
    private void queryDeviceFirmwareUpdate() {
        // Only devices whose profile protocol is exactly "1" or "101" are checked. A missing
        // profile or protocol skips the check without notice.
        BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByDid(mBlDeviceInfo.getEndpointId());
        if (productProfileInfo != null) {
            String protocol = EndpointProfileTools.getDevProtocol(productProfileInfo.getSrvs());
            if (protocol != null && (protocol.equals("1") || protocol.equals("101"))) {
                // The SDK state is read again here; a value of 3 skips the version request.
                if (3 != BLLet.Controller.queryDeviceState(mBlDeviceInfo.getEndpointId())) {
                    mDeviceH5Presenter.checkFirmwareVersion(mBlDeviceInfo);
                }
            }
        }
    }

    @Override
    public void onCheckFwVersionResult(boolean isUpdate, BLFirmwareVersionResult result, final BLFwVersionInfo versionInfo) {
        // A dialog is shown only when isUpdate is false and the upgrade flag is non-zero.
        // showFwUpdateDialog then acts only on flags 1 and 2.
        if (!isUpdate && versionInfo.getUpgradeflag() != 0) {
            showFwUpdateDialog(versionInfo);
        }
    }

    private void showFwUpdateDialog(final BLFwVersionInfo versionInfo) {
        View view = getLayoutInflater().inflate(R.layout.dialog_fw_update, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tv_positive = (TextView) view.findViewById(R.id.tv_positive);
        TextView tv_negative = (TextView) view.findViewById(R.id.tv_negative);
        View v_divider = view.findViewById(R.id.v_divider);
        final Dialog dialog = new Dialog(DeviceH5Activity.this, R.style.BLTheme_Dialog);
        dialog.setContentView(view);
        // The dialog cannot be cancelled, so the user must pick one of its buttons.
        dialog.setCancelable(false);
        tv_title.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_found_new) + " V" + versionInfo.getVersion());
        // Uses the Chinese changelog only when isZh matches; every other language gets the English
        // text.
        tv_content.setText(isZh() ? versionInfo.getChangelog().getCn() : versionInfo.getChangelog().getEn());
        final int upgradeflag = versionInfo.getUpgradeflag();
        // Flag 1 gives an optional update, and only admins see it. For non-admins the dialog is
        // built but never shown.
        if (upgradeflag == 1 && BLUserPermissions.isAdmin()) {
            tv_hint.setVisibility(View.GONE);
            tv_negative.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_not_updata));
            tv_positive.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_now));

            tv_negative.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    dialog.dismiss();
                }
            });

            tv_positive.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    toUpdateActivity(versionInfo);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (upgradeflag == 2) {
            if (BLUserPermissions.isAdmin()) {
                tv_hint.setText(BLMultiResourceFactory.text(R.string.common_device_property_firmware_updata_not));
                tv_negative.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_not_updata));
                tv_positive.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_now));

                tv_negative.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        dialog.dismiss();
                        DeviceH5Activity.this.back();
                    }
                });

                tv_positive.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        toUpdateActivity(versionInfo);
                        dialog.dismiss();
                    }
                });
            } else {
                // Non-admins cannot update, so only an acknowledge button is shown; the negative
                // button and divider are hidden.
                tv_hint.setText(BLMultiResourceFactory.text(R.string.common_device_property_firmware_updata_family_not));
                tv_positive.setText(BLMultiResourceFactory.text(R.string.common_general_button_i_know));

                tv_negative.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);

                tv_positive.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        dialog.dismiss();
                        DeviceH5Activity.this.back();
                    }
                });

            }

            dialog.show();
        }
    }

    private void toUpdateActivity(BLFwVersionInfo versionInfo) {
        // Passes both the device and the found version to the firmware screen.
        Intent intent = new Intent(this, DeviceFirmwareActivity.class);
        intent.putExtra("INTENT_DEVICE", mBlDeviceInfo);
        intent.putExtra("INTENT_VERSION", versionInfo);
        startActivity(intent);
    }

    /**
     * 判断当前系统语言是否为中文
     */
    private boolean isZh() {
        String lang = BLPhoneUtils.getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            // The match is exact and case-sensitive, so a value such as "zh-tw" counts as not
            // Chinese.
            return lang.equals("zh-cn");
        } else {
            return false;
        }
    }

    /**
     * 获取UI数据或者下载资源进度条
     */
    @Override
    public BLProgressDialog downLoadResProgressDialog() {
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_downloading));
    }

    @Override
    public void downLoadUIResFailed() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_language_download_failed))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_property_firup_button_retry), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button v) {
                        // Retry runs the whole page load again with the same device, params and
                        // action.
                        loadDeviceUrl();
                    }
                })
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button v) {
                        back();
                    }
                })
                .show();
    }

    private void loadDeviceUrl() {
        mDeviceH5Presenter.loadDevicePage(mBlDeviceInfo, mLoadUrlParam, mAction);
    }

    @Override
    public void finish() {
        // The product click is counted before the screen closes. Either callback stores score data
        // as the result, and it reaches the caller only if it runs before super.finish completes.
        ProductMarkStateRecorder.getInstance().clickCounter(mBlDeviceInfo, new ProductMarkStateRecorder.OnNeedShowCallback() {
            @Override
            public void showFeedbackAlert(ProductSupportScore productSupportScore, ProductScore productScore) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_SUPPORT_PRODUCT", productSupportScore);
                intent.putExtra("INTENT_HISTORY_SCORE", productScore);
                // The feedback case carries both the supported-product record and the score
                // history, while the score case carries only the history.
                setResult(RESULT_OK, intent);
            }

            @Override
            public void showScoreAlert(ProductScore productScore) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_HISTORY_SCORE", productScore);
                setResult(RESULT_OK, intent);
            }

        });
        super.finish();
    }
}
