/*
 * Shows a read-only information screen for one endpoint taken from the launch intent, and copies
 * everything shown to the clipboard as JSON. onCreate first fills the fixed rows from the endpoint
 * and from local lookups: ids, MAC, SDK and UI versions, IP and linkage. It then asks
 * DeviceInfoPresenter for gateway data, firmware version, access-cloud service and IR info, and
 * the IDeviceInfoMvpView callbacks in this class write those results into the same rows. The
 * global DeviceModeConfig.type gates most steps: in VIRTUAL mode fixed values replace device
 * queries and taps do nothing. The SN row is refreshed from the stored endpoint on every resume.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceInfoPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoMvpView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoActivity extends TitleActivity implements IDeviceInfoMvpView {

    /**
     * SN row; its value is set on each onResume, and for admins outside virtual mode a tap opens
     * DeviceSNInputActivity.
     */
    @BLViewInject(id = R.id.siv_sn, textKey = R.string.common_device_info_sn_code)
    public BLSingleItemView mSivSN;

    @BLViewInject(id = R.id.siv_device_pid, textKey = R.string.common_device_property_info_pid)
    public BLSingleItemView mSivDevicePid;

    @BLViewInject(id = R.id.siv_device_did, textKey = R.string.common_device_property_info_did)
    public BLSingleItemView mSivDeviceDid;

    @BLViewInject(id = R.id.siv_device_mac, textKey = R.string.common_device_property_info_mac)
    public BLSingleItemView mSivDeviceMac;

    /**
     * Firmware row; it is filled by loadFwVersionResult, or with "V1.0" in virtual mode.
     */
    @BLViewInject(id = R.id.siv_device_firmware, textKey = R.string.common_device_property_info_firmware)
    public BLSingleItemView mSivDeviceFirmware;

    /**
     * Shown only when the SDK reports state 1 for the endpoint, or for its gateway when it has
     * one.
     */
    @BLViewInject(id = R.id.siv_device_ip, textKey = R.string.common_device_property_info_dev_ip)
    public BLSingleItemView mSivDeviceIp;

    /**
     * Access-cloud row; it shows progress until deviceServiceIp fills it, and stays tappable for a
     * retry only while the last answer carried no IP.
     */
    @BLViewInject(id = R.id.siv_device_access_cloud, textKey = R.string.common_device_property_info_access_cloud)
    public BLSingleItemView mSivDeviceAccessCloud;

    @BLViewInject(id = R.id.siv_device_data_cloud, textKey = R.string.common_device_property_info_data_cloud)
    public BLSingleItemView mSivDeviceDataCloud;

    @BLViewInject(id = R.id.siv_device_sdk, textKey = R.string.common_device_property_info_sdk)
    public BLSingleItemView mSivDeviceSdk;

    @BLViewInject(id = R.id.siv_device_ui, textKey = R.string.common_device_ui_version)
    public BLSingleItemView mSivDeviceUI;

    /**
     * Linkage row, filled by getLinkageInfoValue according to which of the product's resource
     * files exist.
     */
    @BLViewInject(id = R.id.siv_linkage, textKey = R.string.common_device_property_info_routine)
    public BLSingleItemView mSivDeviceLinkage;

    /**
     * The IR version and match tree rows, with their companion views mVIrVersion and mVMatchTree,
     * are made visible only by deviceIRVersionInfo when it gets non-empty text; the copy action
     * includes them only then.
     */
    @BLViewInject(id = R.id.siv_ir_version, textKey = R.string.common_device_ir_version)
    public BLSingleItemView mSivIrVersion;

    @BLViewInject(id = R.id.siv_match_tree, textKey = R.string.common_device_match_tree_id)
    public BLSingleItemView mSivMatchTree;

    @BLViewInject(id = R.id.tv_device_info_copy, textKey = R.string.common_device_property_info_button_copy_all_information)
    public TextView mTVDeviceDeleteDevice;

    /**
     * Tapping this container builds the JSON summary and copies it to the clipboard.
     */
    @BLViewInject(id = R.id.fl_device_info_copy)
    public FrameLayout mSivDeviceDeleteDevice;

    @BLViewInject(id = R.id.tv_appinfo_tips, textKey = R.string.common_me_about_appinfo_tips)
    public TextView mTvDeviceTips;

    @BLViewInject(id = R.id.title_dev_info, textKey = R.string.common_device_property_info_own)
    public TextView mTitleDevInfo;

    @BLViewInject(id = R.id.title_gateway_info, textKey = R.string.common_device_property_master_device_info)
    public TextView mTitleGatewayInfo;

    @BLViewInject(id = R.id.siv_device_gate_info, textKey = R.string.common_device_property_master_device)
    public BLSingleItemView mSivGatewayInfo;

    @BLViewInject(id = R.id.siv_device_gate_status, textKey = R.string.common_device_property_state_device)
    public BLSingleItemView mSivGatewayStatus;

    @BLViewInject(id = R.id.siv_device_gate_mac, textKey = R.string.common_device_property_info_mac)
    public BLSingleItemView mSivGatewayMac;

    /**
     * Holds the gateway rows; its visibility, set in initGatewayDevInfo, decides whether
     * copyDeviceInfoToKeyboard adds the gateway section.
     */
    @BLViewInject(id = R.id.ll_parent_device)
    public LinearLayout     mLLParentDevice;

    @BLViewInject(id = R.id.v_ir_version)
    public View             mVIrVersion;

    @BLViewInject(id = R.id.v_match_tree)
    public View             mVMatchTree;

    /**
     * Read from the "INTENT_DEVICE" extra in onCreate and dereferenced from then on; onResume may
     * replace it with the stored copy, and it is passed to the presenter and to
     * DeviceSNInputActivity.
     */
    public BLEndpointInfo     mEndpointInfo;

    /**
     * Set, like mDeviceInfoPresenter, by AndroidInjection.inject in onCreate; here it is used only
     * to re-read the endpoint on resume.
     */
    public BLEndpointDataManager      mDataManager;

    public DeviceInfoPresenter        mDeviceInfoPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before mDeviceInfoPresenter or mDataManager is used, because both stay null
        // until injection.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_infomation);
        setTitle(BLMultiResourceFactory.text(R.string.common_device_property_device_info));
        setBackBlackVisible();
        // Every init method below dereferences mEndpointInfo, so a launch without this extra fails
        // in initDeviceInfoView.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        initDeviceInfoView();
        setListener();
        // The view is attached before initGatewayDevInfo and the load calls make presenter
        // requests.
        mDeviceInfoPresenter.attachView(this);
        initGatewayDevInfo();
        initView();

        // Uses the same config flag that initView checks for the firmware row's visibility.
        if (AppFunctionConfigs.device.isFirmwareUpdate()) {
            loadFwVersion();
        }

        loadServices();
        loadDeviceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mDeviceInfoPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the endpoint from mDataManager so a stored change, such as an SN set in
        // DeviceSNInputActivity, shows on return. A null lookup keeps the endpoint already held.
        if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
            BLEndpointInfo endpointInfo = mDataManager.endpointInfo(mEndpointInfo.getEndpointId());
            if (endpointInfo != null) {
                mEndpointInfo = endpointInfo;
            }
        }

        // Runs after the refresh so the SN row reflects the latest endpoint; onCreate never calls
        // it, so the first SN value is also set here.
        initSNView();
    }

    private void initSNView() {
        if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
            // In virtual mode the SN row always shows this fixed string, whatever the endpoint
            // holds.
            mSivSN.setValue("12345678");
        } else {
            if (null != mEndpointInfo) {
                mSivSN.setValue(mEndpointInfo.getExtendInfo().getSn());
            }
        }
    }

    private void initGatewayDevInfo() {
        // The gateway section appears only for endpoints with a gateway id; if the gateway
        // endpoint is not found, the section stays visible with its rows unset.
        if (!TextUtils.isEmpty(mEndpointInfo.getGatewayId())) {
            mLLParentDevice.setVisibility(View.VISIBLE);
            BLEndpointInfo gateWayEndpointInfo = mDeviceInfoPresenter.getGateWayEndpointInfo(mEndpointInfo.getGatewayId());
            if (gateWayEndpointInfo != null) {
                BLRoomInfo gateWayRoomInfo = mDeviceInfoPresenter.getGateWayRoomInfo(gateWayEndpointInfo.getRoomId());
                // Without a room the name row is left unset, but the status and MAC rows below are
                // still filled.
                if (gateWayRoomInfo != null) {
                    String homeName = gateWayRoomInfo.getName();
                    // Names longer than 15 characters become "..." followed by their first 14
                    // characters, so a 20-character name turns into 17 characters; a name of
                    // exactly 15 characters is kept whole.
                    if (homeName.length() > 15) {
                        StringBuilder sb = new StringBuilder("...");
                        sb.append(homeName.substring(0, 14));
                        homeName = sb.toString();
                    }

                    String gatewayName = gateWayEndpointInfo.getFriendlyName();
                    if (gatewayName.length() > 15) {
                        StringBuilder sb = new StringBuilder("...");
                        sb.append(gatewayName.substring(0, 14));
                        gatewayName = sb.toString();
                    }
                    mSivGatewayInfo.setValue(homeName + " | " + gatewayName);
                }

                int deviceStatus = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(gateWayEndpointInfo);
                // 3 is the offline state
                if (deviceStatus == 3) {
                    mSivGatewayStatus.setValue(BLMultiResourceFactory.text(R.string.common_main_offline));
                } else {
                    // Every state other than 3 is shown as online.
                    mSivGatewayStatus.setValue(BLMultiResourceFactory.text(R.string.common_main_online));
                }
                mSivGatewayMac.setValue(gateWayEndpointInfo.getMac());
            }
        } else {
            mLLParentDevice.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The firmware row is visible only when the config flag is on, outside virtual mode and
        // for type flags other than 4.
        mSivDeviceFirmware.setVisibility(AppFunctionConfigs.device.isFirmwareUpdate() && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL && (mEndpointInfo.getDevicetypeFlag() != 4));
        // Uses the same condition as the SN click listener, so the arrow shows only where a tap
        // opens the SN screen.
        mSivSN.setRightArrowVisibility(((DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) && BLUserPermissions.isAdmin()));
        // Type flag 4 hides the SN row, and the next line hides the access-cloud row for it too.
        mSivSN.setVisibility((mEndpointInfo.getDevicetypeFlag() == 4) ? View.GONE : View.VISIBLE);
        mSivDeviceAccessCloud.setVisibility(mEndpointInfo.getDevicetypeFlag() != 4);
    }

    private void loadDeviceInfo() {
        // IR info is not requested in virtual mode.
        if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
            mDeviceInfoPresenter.loadDeviceIRVersion(mEndpointInfo);
        }
    }

    private void loadFwVersion() {
        if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
            mSivDeviceFirmware.setValue("V1.0");
        } else {
            // Shows progress while the presenter request runs; loadFwVersionResult writes the
            // outcome.
            mSivDeviceFirmware.showProgressView();
            mDeviceInfoPresenter.loadFwVersion(mEndpointInfo);
        }
    }

    private void loadServices() {
        if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
            // Virtual mode shows the title of the app's current server entry instead of asking the
            // device.
            APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(this);
            mSivDeviceAccessCloud.setValue(BLMultiResourceFactory.text(appServerInfo.getTitle()));
        } else {
            mSivDeviceAccessCloud.showProgressView();
            // deviceServiceIp receives the result of this request.
            mDeviceInfoPresenter.deviceDeviceServices(this, mEndpointInfo);
        }
    }

    private void setListener() {
        mSivDeviceDeleteDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                copyDeviceInfoToKeyboard();
            }
        });

        // Re-requests the version; loadFwVersionResult leaves the row enabled only after a
        // failure, so this tap works as a retry.
        mSivDeviceFirmware.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
                    loadFwVersion();
                }
            }
        });

        mSivDeviceDataCloud.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
                    loadServices();
                }
            }
        });

        // Retries the service lookup; deviceServiceIp keeps this row enabled only when no IP came
        // back.
        mSivDeviceAccessCloud.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
                    loadServices();
                }
            }
        });

        mSivSN.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Non-admins and virtual mode get no navigation, which matches the arrow set in
                // initView.
                if (DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL && BLUserPermissions.isAdmin()) {
                    Intent intent = new Intent(DeviceInfoActivity.this, DeviceSNInputActivity.class);
                    // Uses the same extra key that onCreate reads.
                    intent.putExtra("INTENT_DEVICE", mEndpointInfo);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void deviceIRVersionInfo(String deviceIRVersionInfo, String deviceIRMatchTree) {
        // Each row appears only for non-empty text and is never hidden here, so a later empty
        // answer leaves an earlier value on screen.
        if (!TextUtils.isEmpty(deviceIRVersionInfo)) {
            mSivIrVersion.setVisibility(View.VISIBLE);
            mVIrVersion.setVisibility(View.VISIBLE);
            mSivIrVersion.setValue(deviceIRVersionInfo);
        }
        if (!TextUtils.isEmpty(deviceIRMatchTree)) {
            mSivMatchTree.setVisibility(View.VISIBLE);
            mVMatchTree.setVisibility(View.VISIBLE);
            mSivMatchTree.setValue(deviceIRMatchTree);
        }
    }

    @Override
    public void deviceServiceIp(String ip, String value) {
        // An empty IP shows the failure text; otherwise the presenter's display value is shown and
        // the IP is kept as the row's tag.
        mSivDeviceAccessCloud.setValue(TextUtils.isEmpty(ip) ? BLMultiResourceFactory.text(R.string.common_me_about_appinfo_failed) : value);
        mSivDeviceAccessCloud.setTag(ip);
        // Enabled exactly when the IP is empty, so a successful lookup turns off the retry tap.
        mSivDeviceAccessCloud.setEnabled(TextUtils.isEmpty(ip));
    }

    @Override
    public void loadFwVersionResult(BLFirmwareVersionResult blFirmwareVersionResult) {
        if (blFirmwareVersionResult != null && blFirmwareVersionResult.succeed()) {
            // A successful result is prefixed with "v", so a version of 25 shows as "v25".
            mSivDeviceFirmware.setValue(new StringBuilder("v").append(blFirmwareVersionResult.getVersion()).toString());
        } else {
            // A null result is treated as a failure as well.
            mSivDeviceFirmware.setValue(BLMultiResourceFactory.text(R.string.common_me_about_appinfo_failed));
        }
        mSivDeviceFirmware.setEnabled(blFirmwareVersionResult == null || !blFirmwareVersionResult.succeed()); // 请求结果失败后，才可点击重新获取
    }

    private void initDeviceInfoView() {
        mSivDevicePid.setValue(mEndpointInfo.getProductId());
        mSivDeviceDid.setValue(mEndpointInfo.getEndpointId());
        mSivDeviceMac.setValue(mEndpointInfo.getMac());
        mSivDeviceSdk.setValue(BLLet.getSDKVersion());
        String uiVersion = EndpointResPathProvider.uiVersion(mEndpointInfo.getProductId());
        // Products without a UI version show "1.0.0".
        uiVersion = TextUtils.isEmpty(uiVersion) ? "1.0.0" : uiVersion;
        mSivDeviceUI.setValue(uiVersion);
        String uuId;
        // Sub-devices are looked up by their gateway id, so the state check and the IP describe
        // the gateway, not the endpoint itself.
        if (TextUtils.isEmpty(mEndpointInfo.getGatewayId())) {
            uuId = mEndpointInfo.getEndpointId();
        } else {
            uuId = mEndpointInfo.getGatewayId();
        }
        // Only SDK state 1 shows the IP row, but the IP is set either way, so the copy action
        // includes it even when the row is hidden.
        mSivDeviceIp.setVisibility(BLLet.Controller.queryDeviceState(uuId) == 1 ? View.VISIBLE : View.GONE);
        mSivDeviceIp.setValue(BLLet.Controller.queryDeviceIp(uuId));
        // The MAC row is shown only for endpoints without a gateway, with a type flag other than
        // 4, outside virtual mode.
        mSivDeviceMac.setVisibility(TextUtils.isEmpty(mEndpointInfo.getGatewayId()) && mEndpointInfo.getDevicetypeFlag() != 4 && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL ? View.VISIBLE : View.GONE);

        APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(this);
        // Shows the title of the app's current server entry in every mode.
        mSivDeviceDataCloud.setValue(BLMultiResourceFactory.text(appServerInfo.getTitle()));
        mSivDeviceLinkage.setValue(getLinkageInfoValue());

    }

    private String getLinkageInfoValue() {
        String iftttPath = EndpointResPathProvider.deviceIftttPath(mEndpointInfo.getProductId());
        String customPath = EndpointResPathProvider.deviceCustomPath(mEndpointInfo.getProductId());
        // A path counts only when it is non-empty and the file exists; for example, an IFTTT file
        // that exists plus an empty custom path gives the trigger-only text.
        boolean ifTTT = !TextUtils.isEmpty(iftttPath) && new File(iftttPath).exists();
        boolean custom = !TextUtils.isEmpty(customPath) && new File(customPath).exists();
        if (ifTTT && custom) {
            return BLMultiResourceFactory.text(R.string.common_device_property_info_routine_trigger_action);
        } else if (ifTTT) {
            return BLMultiResourceFactory.text(R.string.common_device_property_info_routine_trigger);
        } else if (custom) {
            return BLMultiResourceFactory.text(R.string.common_device_property_info_routine_action);
        }
        // Reached when neither file is found.
        return BLMultiResourceFactory.text(R.string.common_device_property_info_routine_no);
    }

    private void copyDeviceInfoToKeyboard() {
        JSONObject jsonObject = new JSONObject();
        // Gateway data joins the copy only when the gateway section is visible, which happens only
        // when the endpoint has a gateway id.
        if (mLLParentDevice.getVisibility() == View.VISIBLE) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_master_device), mSivGatewayInfo.getValue());
            hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_state_device), mSivGatewayStatus.getValue());
            hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_mac), mSivGatewayMac.getValue());
            // The map is serialized and parsed back to get a fastjson JSONObject; its keys are
            // localized labels, so the copied text depends on the app language.
            JSONObject gateInfoJson = JSON.parseObject(JSON.toJSONString(hashMap));
            jsonObject.put(BLMultiResourceFactory.text(R.string.common_device_property_master_device_info), gateInfoJson);
        }
        Map<String, String> hashMap = new HashMap<>();

        // These rows are copied through getValue whether or not they are visible; only the IR
        // version and match tree rows below check visibility.
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_info_sn_code), mSivSN.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_pid), mSivDevicePid.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_did), mSivDeviceDid.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_mac), mSivDeviceMac.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_firmware), mSivDeviceFirmware.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_dev_ip), mSivDeviceIp.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_access_cloud), mSivDeviceAccessCloud.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_data_cloud), mSivDeviceDataCloud.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_sdk), mSivDeviceSdk.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_ui_version), mSivDeviceUI.getValue());
        hashMap.put(BLMultiResourceFactory.text(R.string.common_device_property_info_routine), mSivDeviceLinkage.getValue());
        if (mSivIrVersion.getVisibility() == View.VISIBLE) {
            hashMap.put(BLMultiResourceFactory.text(R.string.common_device_ir_version), mSivIrVersion.getValue());
        }
        if (mSivMatchTree.getVisibility() == View.VISIBLE) {
            hashMap.put(BLMultiResourceFactory.text(R.string.common_device_match_tree_id), mSivMatchTree.getValue());
        }
        JSONObject deviceInfoJson = JSON.parseObject(JSON.toJSONString(hashMap));
        jsonObject.put(BLMultiResourceFactory.text(R.string.common_device_property_info_own), deviceInfoJson);

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets one JSON object: the device section under the own-info label and,
        // when present, the gateway section under the master-device-info label.
        cmb.setText(jsonObject.toJSONString());
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_successful_copy));
    }
}
