/*
 * Shows and edits the settings of one device endpoint, identified by the "did" intent extra.
 * onCreate injects the presenter, registers with EventBus and attaches the presenter. It then
 * reads the product profile, sets the visibility of rows that depend only on the profile,
 * permissions and feature flags, and wires the click handlers. Each onResume reloads the endpoint
 * record into mBLEndpointInfo and recomputes the rows that depend on it; the click handlers later
 * read that same field. The presenter reports back through the IDeviceAttrMvpView callbacks, and
 * shortcut creation finishes through an EventBus event.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceAttrPresenter;
import cn.com.broadlink.unify.app.device.shortcut.EventCreateShortcut;
import cn.com.broadlink.unify.app.device.view.IDeviceAttrMvpView;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import androidx.core.content.pm.ShortcutManagerCompat;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under "/device/attribute", so this screen can be opened by route path as
 * well as by class.
 */
@Route(path = "/device/attribute")
public class DeviceAttrActivity extends TitleActivity implements IDeviceAttrMvpView {

    /**
     * Request code for the photo library screen; onActivityResult matches on it to know that the
     * returned intent carries a new icon path.
     */
    public static final int     RQ_SET_ICON                  = 4;
    /**
     * Read from the "did" extra in initData and used for profile lookups, presenter queries,
     * locking, deletion and the sub-device list.
     */
    public              String  mEndpointId                  = null;
    /**
     * Its checked state is set from the presenter in refresView and in onLockCompeted, and it can
     * be flipped back by its own click handler or by the unlock dialog's cancel button.
     */
    @BLViewInject(id = R.id.cb_device_lock)
    public CheckBox                                 mCBDeviceLock;
    @BLViewInject(id = R.id.ll_device_lock)
    public LinearLayout                             mLLDeviceLock;
    @BLViewInject(id = R.id.tv_device_lock_tips, textKey = R.string.common_device_property_device_lock_tip)
    public TextView                                 mTvDeviceLockTips;
    @BLViewInject(id = R.id.iv_device_icon)
    public ImageView                                mIVDeivceIcon;
    @BLViewInject(id = R.id.siv_device_position, textKey = R.string.common_device_property_device_position)
    public BLSingleItemView                         mSivDevicePosition;
    @BLViewInject(id = R.id.siv_device_name, textKey = R.string.common_device_property_device_name)
    public BLSingleItemView                         mSivDeviceName;
    @BLViewInject(id = R.id.siv_sub_dev, textKey = R.string.common_device_property_sub_device)
    public BLSingleItemView                         mSivSubDev;
    @BLViewInject(id = R.id.siv_device_share, textKey = R.string.common_device_share2)
    public BLSingleItemView                         mSivDeviceShare;
    @BLViewInject(id = R.id.siv_device_information, textKey = R.string.common_device_property_device_info)
    public BLSingleItemView                         mSivDeviceInformation;
    @BLViewInject(id = R.id.siv_device_load, textKey = R.string.common_general_each_switch_rename)
    public BLSingleItemView                         mSivDeviceLoad;
    @BLViewInject(id = R.id.tv_device_lock, textKey = R.string.common_device_property_device_lock_title)
    public TextView                                 mSivDeviceLock;

    @BLViewInject(id = R.id.siv_device_firmware_update, textKey = R.string.common_device_property_firmware_updata)
    public BLSingleItemView        mSivDeviceFirmwareUpdate;
    @BLViewInject(id = R.id.siv_device_notification, textKey = R.string.common_device_property_push_setting)
    public BLSingleItemView        mSivDevNotification;
    @BLViewInject(id = R.id.siv_device_check, textKey = R.string.common_device_property_network_diagnose)
    public BLSingleItemView        mSivDevCheck;
    @BLViewInject(id = R.id.siv_device_nfc, textKey = R.string.common_execute_by_nfc_title)
    public BLSingleItemView        mSivDevNfc;
    @BLViewInject(id = R.id.siv_device_shortcut, textKey = R.string.attr_device_shortcut)
    public BLSingleItemView        mSivDevShortcut;
    @BLViewInject(id = R.id.tv_device_shortcut_tips, textKey = R.string.attr_device_create_shortcut_tips)
    public TextView                mTvDeviceShortcutTips;

    @BLViewInject(id = R.id.siv_device_delete_device, textKey = R.string.common_device_property_delete_device)
    public BLSingleItemView    mSivDeviceDeleteDevice;
    /**
     * Stays null when the profile is missing or has no groups, so it is either null or non-empty;
     * initView shows the per-switch rename row only when it holds more than one group.
     */
    public List<BLProductProfileInfo.GroupInfo> mDefaultGroupList = null;
    /**
     * Null until the first refresView, then replaced on every refresh and after an icon change;
     * every navigation handler passes it to the next screen as "INTENT_DEVICE".
     */
    public BLEndpointInfo mBLEndpointInfo;
    /**
     * Filled by AndroidInjection.inject in onCreate, so nothing may touch it before that call.
     */
    public DeviceAttrPresenter  mDeviceAttrPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: injection must precede attachView, the layout must be set
        // before the views are configured, and initData must run before initView because initView
        // reads mEndpointId and mDefaultGroupList.
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_attr);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();
        // Without this registration onReceiveCreateShortcut would never be called; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mDeviceAttrPresenter.attachView(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        // Unregistering and detaching pair with onCreate, so neither the bus nor the presenter
        // keeps calling into this activity after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDeviceAttrPresenter.detachView();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so a name, room or icon changed on a screen started
        // from here shows up without extra wiring.
        super.onResume();
        refresView();
    }

    /**
     * Keeps the group list only when the profile exists and its list is non-empty; otherwise
     * mDefaultGroupList keeps its null default.
     */
    private void initData() {
        mEndpointId = getIntent().getStringExtra("did");
        BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(mEndpointId);
        if (profileInfo != null && profileInfo.getGroups() != null && !profileInfo.getGroups()
                .isEmpty()) {
            mDefaultGroupList = profileInfo.getGroups();
        }
    }

    private void initView() {
        // Example: a profile with two groups on a non-virtual build shows the rename row; one
        // group, no profile or a virtual build hides it.
        if (mDefaultGroupList != null && mDefaultGroupList.size() > 1 && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL) {
            mSivDeviceLoad.setVisibility(View.VISIBLE);
        } else {
            mSivDeviceLoad.setVisibility(View.GONE);
        }

        // Only admins see delete, and the name and position rows show an arrow only for admins on
        // non-virtual builds, which matches their click handlers acting only in that case.
        mSivDeviceDeleteDevice.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        mSivDeviceName.setRightArrowVisibility(BLUserPermissions.isAdmin() && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL);

        mSivDevicePosition.setRightArrowVisibility(BLUserPermissions.isAdmin() && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL);

        // The firmware row needs either update flag, a protocol of "1" or "101" from the profile's
        // services, and an admin user; when the profile lookup returns null the row keeps its
        // layout visibility.
        if (AppFunctionConfigs.device.isFirmwareUpdate() || AppFunctionConfigs.device.isProfileUpdate()) {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(mEndpointId);
            if (profileInfo != null) {
                String devProtocol = EndpointProfileTools.getDevProtocol(profileInfo.getSrvs());
                if (devProtocol != null && (devProtocol.equals("1") || devProtocol.equals(
                        "101")) && BLUserPermissions.isAdmin()) {
                    mSivDeviceFirmwareUpdate.setVisibility(View.VISIBLE);
                } else {
                    mSivDeviceFirmwareUpdate.setVisibility(View.GONE);
                }
            }
        } else {
            mSivDeviceFirmwareUpdate.setVisibility(View.GONE);
        }

        // Diagnosis is offered only when a protocol is found, the profile is not VT and the
        // protocol is not "18"; a null profile again leaves the layout visibility unchanged.
        if (AppFunctionConfigs.device.isDeviceDiagnosis()) {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(mEndpointId);
            if (profileInfo != null) {
                String devProtocol = EndpointProfileTools.getDevProtocol(profileInfo.getSrvs());
                boolean isVt = EndpointProfileTools.isVT(profileInfo);
                if (devProtocol != null && !isVt && !devProtocol.equals("18")) {
                    mSivDevCheck.setVisibility(View.VISIBLE);
                } else {
                    mSivDevCheck.setVisibility(View.GONE);
                }
            }
        } else {
            mSivDevCheck.setVisibility(View.GONE);
        }

        // Both lines use the same condition, launcher pin support plus the shortcut flag, so the
        // row and its tips always show or hide together.
        mSivDevShortcut.setVisibility(ShortcutManagerCompat.isRequestPinShortcutSupported(this) && AppFunctionConfigs.device.isShortcut() ? View.VISIBLE : View.GONE);
        mTvDeviceShortcutTips.setVisibility(ShortcutManagerCompat.isRequestPinShortcutSupported(this) && AppFunctionConfigs.device.isShortcut() ? View.VISIBLE : View.GONE);

        // Example: firmware update and load rows both gone gives "bottom"; if either is still
        // visible the information row gets "middle".
        mSivDeviceInformation.setPosition((mSivDeviceFirmwareUpdate.getVisibility() == View.GONE && mSivDeviceLoad.getVisibility() == View.GONE) ? "bottom" : "middle");
    }

    private void setListener() {
        mIVDeivceIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A virtual build only shows a toast; otherwise the photo library opens only for
                // an admin with the icon feature enabled, and taps from anyone else do nothing.
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else {
                    if (BLUserPermissions.isAdmin() && AppFunctionConfigs.device.isDevAttributeIcon()) {
                        toSetDeviceIconActivity();
                    }
                }
            }
        });

        mSivDeviceLoad.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toSetDeviceLoadActivity();
            }
        });

        mSivDeviceName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else if (BLUserPermissions.isAdmin()) {
                    // The name screen and the room screen below both receive the same pair of
                    // extras: "INTENT_VALUE" set to true and the current endpoint.
                    Intent intent = new Intent(DeviceAttrActivity.this, FindDeviceSetNameActivity.class);
                    intent.putExtra("INTENT_VALUE", true);
                    intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                    startActivity(intent);
                }
            }
        });

        mSivDevicePosition.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else if (BLUserPermissions.isAdmin()) {
                    Intent intent = new Intent(DeviceAttrActivity.this, FindDeviceChooseRoomActivity.class);
                    intent.putExtra("INTENT_VALUE", true);
                    intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                    startActivity(intent);
                }
            }
        });

        mSivDeviceFirmwareUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else {
                    // The version lookup is left to the presenter; the supportProfileUpdate
                    // callback is what opens the firmware screen after an online check.
                    mDeviceAttrPresenter.queryDeviceProfileVersion(DeviceAttrActivity.this, mBLEndpointInfo);
                }
            }
        });

        mSivDeviceInformation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toSetDeviceActivity(DeviceInfoActivity.class);
            }
        });

        mSivDeviceDeleteDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else {
                    deleteEndpointAlert();
                }
            }

        });

        mSivSubDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Unlike the other screens, the sub-device list receives only the endpoint id as
                // "INTENT_ID"; when the device is offline the user gets a dialog and nothing
                // opens.
                if (deviceOnLine()) {
                    Intent intent = new Intent(DeviceAttrActivity.this, SubDeviceListActivity.class);
                    intent.putExtra("INTENT_ID", mEndpointId);
                    startActivity(intent);
                }
            }
        });

        mSivDeviceShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
                    showVirtualDeviceHint();
                } else {
                    toSetDeviceActivity(DeviceShareActivity.class);
                }
            }
        });

        // The notification, diagnosis and NFC handlers use a plain click listener and make no
        // virtual check; their rows are hidden in refresView, initView or isSupportNFC when their
        // conditions fail.
        mSivDevNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceAttrActivity.this, DeviceIFTTTListActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });

        mSivDevCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceAttrActivity.this, DeviceDiagnosisActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });

        mSivDevNfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceAttrActivity.this, NfcActionActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });

        // The checkbox has already toggled when this runs, so isChecked is the requested new
        // state. Example: box checked, user taps, isChecked is false; if offline, setting it back
        // to true restores what the device really has.
        mCBDeviceLock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (deviceOnLine()) {
                    deviceLock(mCBDeviceLock.isChecked());
                } else {
                    mCBDeviceLock.setChecked(!mCBDeviceLock.isChecked());
                }
            }
        });

        mSivDevShortcut.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Success is reported not by a return value but by the EventCreateShortcut event
                // handled in onReceiveCreateShortcut.
                mDeviceAttrPresenter.createShortcut(DeviceAttrActivity.this, mBLEndpointInfo);

            }
        });

    }

    /**
     * Any state other than the offline one counts as online; on offline the user already sees a
     * confirm-only dialog, so callers just skip their action when this returns false.
     */
    private boolean deviceOnLine() {
        boolean isOnLine = true;
        // state 3 means the device is offline
        if (BLEndpointOnlineStatusHelper.getInstance()
                .queryDeviceState(mBLEndpointInfo) == 3) {
            BLAlertDialog.Builder(DeviceAttrActivity.this)
                    .setMessage(
                            BLMultiResourceFactory.text(R.string.common_device_property_device_offline))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm))
                    .show();
            isOnLine = false;
        }
        return isOnLine;
    }

    private void refresView() {
        // In virtual mode the name and position are fixed texts, the record comes from the
        // "deviceInfo" extra, and icon and NFC handling are skipped; the code after this branch
        // runs in both modes.
        if (DeviceModeConfig.type == DeviceModeConfig.DeviceType.VIRTUAL) {
            mSivDeviceName.setValue(BLMultiResourceFactory.text(R.string.common_general_virtual));
            mSivDevicePosition.setValue(BLMultiResourceFactory.text(R.string.common_roomset_name_livingroom));
            mBLEndpointInfo = getIntent().getParcelableExtra("deviceInfo");
        } else {
            mBLEndpointInfo = mDeviceAttrPresenter.endpointInfo(mEndpointId);
            if (mBLEndpointInfo == null) {
                // With no record the whole refresh stops here, leaving every row as the previous
                // refresh or initView left it.
                return;
            }
            mSivDeviceName.setValue(mBLEndpointInfo.getFriendlyName());

            BLRoomInfo roomInfo = mDeviceAttrPresenter.roomInfo(mBLEndpointInfo.getRoomId());
            // When the room lookup finds nothing, the position row keeps its previous value.
            if (roomInfo != null) {
                mSivDevicePosition.setValue(roomInfo.getName());
            }

            BLImageLoader.load(this, mBLEndpointInfo.getIcon())
                    .placeholder(R.mipmap.icon_homepage_equ)
                    .into(mIVDeivceIcon);
            // Only reached on non-virtual builds, so in virtual mode the NFC row keeps its layout
            // visibility.
            isSupportNFC();
        }

        // Looked up by product id from the record, whereas initData and initView look the profile
        // up by endpoint id.
        BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(mBLEndpointInfo.getProductId());
        // The sub-device row needs an empty gateway id, a non-virtual build and a profile that
        // EndpointProtocolTools treats as a gateway; deleteEndpointAlert relies on this
        // visibility.
        mSivSubDev.setVisibility(TextUtils.isEmpty(mBLEndpointInfo.getGatewayId()) && DeviceModeConfig.type != DeviceModeConfig.DeviceType.VIRTUAL && EndpointProtocolTools.isGateway(profileInfo) ? View.VISIBLE : View.GONE);

        // The lock section needs the lock flag, an empty gateway id, lock support in the profile
        // and an admin user; the checkbox is reset from the presenter on each refresh, replacing
        // any local toggle.
        if (AppFunctionConfigs.device.isLock() && TextUtils.isEmpty(mBLEndpointInfo.getGatewayId()) && EndpointProtocolTools.supportLock(
                profileInfo) && BLUserPermissions.isAdmin()) {
            mTvDeviceLockTips.setVisibility(View.VISIBLE);
            mLLDeviceLock.setVisibility(View.VISIBLE);
            mCBDeviceLock.setChecked(mDeviceAttrPresenter.deviceIsLock(mBLEndpointInfo));
        } else {
            mTvDeviceLockTips.setVisibility(View.GONE);
            mLLDeviceLock.setVisibility(View.GONE);
        }

        // Sharing needs the share flag, an admin user, an empty gateway id and a devicetypeFlag
        // other than 2.
        if (AppFunctionConfigs.device.isDeviceShare() && BLUserPermissions.isAdmin() && TextUtils.isEmpty(
                mBLEndpointInfo.getGatewayId()) && mBLEndpointInfo.getDevicetypeFlag() != 2) {
            mSivDeviceShare.setVisibility(View.VISIBLE);
        } else {
            mSivDeviceShare.setVisibility(View.GONE);
        }

        mSivDevNotification.setVisibility(AppFunctionConfigs.device.isNotificationShortcuts() && isCanShowDeviceNotification() ? View.VISIBLE : View.GONE);

        // Runs last so the positions are computed from the final visibilities set above and in
        // initView.
        setSivPosition();
    }

    private void setSivPosition() {
        // Example: firmware update and load rows both hidden and no NFC adapter on the phone makes
        // the information row "bottom"; with an adapter its position is left alone.
        if (mSivDeviceFirmwareUpdate.getVisibility() != View.VISIBLE && mSivDeviceLoad.getVisibility() != View.VISIBLE) {
            if (NfcAdapter.getDefaultAdapter(DeviceAttrActivity.this) == null) {
                mSivDeviceInformation.setPosition("bottom");
            }
        }

        // The firmware row becomes "bottom" whenever the load row is hidden, whatever its own
        // visibility; this method only ever assigns "bottom".
        if (mSivDeviceLoad.getVisibility() != View.VISIBLE) {
            mSivDeviceFirmwareUpdate.setPosition("bottom");
        }
    }

    /**
     * Returns true only when the provider gives a non-empty path and a file exists there; an empty
     * path or a missing file gives false.
     */
    private boolean isCanShowDeviceNotification() {
        boolean isShow = false;
        String moduleName = EndpointResPathProvider.deviceIftttPath(mBLEndpointInfo.getProductId());
        if (!TextUtils.isEmpty(moduleName)) {
            if (new File(moduleName).exists()) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * The NFC row shows only when the NFC flag is on, the custom resource path is non-empty and
     * exists, and the phone has an NFC adapter; each other case hides it.
     */
    private void isSupportNFC() {
        String modeName = EndpointResPathProvider.deviceCustomPath(mBLEndpointInfo.getProductId());
        if (AppFunctionConfigs.device.isNfc() && !TextUtils.isEmpty(modeName)) {
            if (new File(modeName).exists()) {
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                if (nfcAdapter == null) {
                    mSivDevNfc.setVisibility(View.GONE);
                } else {
                    mSivDevNfc.setVisibility(View.VISIBLE);
                }
            } else {
                mSivDevNfc.setVisibility(View.GONE);
            }
        } else {
            mSivDevNfc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLockCompeted(boolean isLock) {
        mCBDeviceLock.setChecked(isLock);
    }

    /**
     * Locking is sent at once, while unlocking asks for confirmation first; cancelling re-checks
     * the box because the click had already cleared it.
     */
    private void deviceLock(boolean isLock) {
        if (isLock) {
            mDeviceAttrPresenter.deviceLock(mEndpointId, true);
        } else {
            BLAlertDialog.Builder(DeviceAttrActivity.this)
                    .setMessage(BLMultiResourceFactory.text(
                            R.string.common_device_property_device_lock_pop_up_content))
                    .setConfimButton(
                            BLMultiResourceFactory.text(R.string.common_confirm_button),
                            new BLAlertDialog.OnBLDialogBtnListener() {

                                @Override
                                public void onClick(Button button) {
                                    mDeviceAttrPresenter.deviceLock(mEndpointId, false);
                                }
                            }).setCacelButton(
                    BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                    new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            mCBDeviceLock.setChecked(true);
                        }
                    }).show();
        }
    }

    /**
     * Shared by the information, share and group-list handlers; the endpoint goes to the target
     * screen as "INTENT_DEVICE".
     */
    private void toSetDeviceActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
        startActivity(intent);
    }

    private void toSetDeviceLoadActivity() {
        toSetDeviceActivity(DeviceGroupListSetActivity.class);
    }

    private void toSetDeviceIconActivity() {
        Intent intent = new Intent(this, DevicePhotoLibraryActivity.class);
        intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
        // Started for a result so the chosen icon path comes back through onActivityResult under
        // RQ_SET_ICON.
        startActivityForResult(intent, RQ_SET_ICON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the icon request acts; the path from "INTENT_ICON_PATH" goes to
        // the presenter, which reports back through onModifyIconSuccess.
        if (requestCode == RQ_SET_ICON && resultCode == Activity.RESULT_OK) {
            String iamgePath = data.getStringExtra("INTENT_ICON_PATH");
            mDeviceAttrPresenter.modifyEndpointIcon(mEndpointId, iamgePath);
        }
    }

    private void deleteEndpointAlert() {
        String message = BLMultiResourceFactory.text(R.string.common_main_sure_to_delete_device);
        // The sub-device row is visible only for gateways on non-virtual builds, so the other
        // message is used only when such a device still has sub-devices according to the
        // presenter.
        if (mSivSubDev.getVisibility() == View.VISIBLE && mDeviceAttrPresenter.subDeviceNotEmpty(
                mEndpointId)) {
            message = BLMultiResourceFactory.text(R.string.common_scene_delete_scene_tips);
        }

        BLAlertDialog.Builder(DeviceAttrActivity.this)
                .setMessage(message)
                .setConfimButton(
                        BLMultiResourceFactory.text(R.string.common_main_delete),
                        new BLAlertDialog.OnBLDialogBtnListener() {

                            @Override
                            public void onClick(Button button) {
                                mDeviceAttrPresenter.deleteEndpoint(mEndpointId);
                            }
                        })
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .show();
    }

    @Override
    public void onDeleteEndpointResult(BaseResult result) {
        if (result != null && result.isSuccess()) {
            EventBus.getDefault()
                    .post(new MessageRoomListInfo(null));
            ARouter.getInstance()
                    .build("/common/home")
                    .navigation();
            AppWidgetAttributeAdapter.getInstance()
                    .deleteDevice(mBLEndpointInfo.getEndpointId());
            back();
        }
    }

    @Override
    public void onModifyIconSuccess() {
        // The record is reloaded to pick up the new icon before the widget adapter is told that
        // device data changed; refresView then redraws the icon and rows.
        mBLEndpointInfo = mDeviceAttrPresenter.endpointInfo(mEndpointId);
        AppWidgetAttributeAdapter.getInstance()
                .notifyDataChanged(AppWidgetAttribute.DEVICE);
        refresView();
    }

    @Override
    public void supportProfileUpdate(String versionDes, BLFirmwareVersionOnServerResult.ServerVersionBean serverVersion) {
        toDeviceFirmwareActivity(versionDes, serverVersion);
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    private void toDeviceFirmwareActivity(String urtVersion, BLFirmwareVersionOnServerResult.ServerVersionBean profileServiceVersion) {
        // Opens the firmware screen only when the device is online, passing the endpoint, the
        // version description as "INTENT_URT_VERSION" and the server version as
        // "INTENT_PROFILE_SERVICE_VERSION".
        if (deviceOnLine()) {
            Intent intent = new Intent(DeviceAttrActivity.this, DeviceFirmwareActivity.class);
            intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
            intent.putExtra("INTENT_URT_VERSION", urtVersion);
            intent.putExtra("INTENT_PROFILE_SERVICE_VERSION", profileServiceVersion);
            startActivity(intent);
        }
    }

    /**
     * Shared by each handler that refuses to act on a virtual build; it shows a toast and does
     * nothing else.
     */
    private void showVirtualDeviceHint() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_virtual_no));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the dialog calls need; a fresh
     * progress dialog is shown quickly and then used to show the success toast with its icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCreateShortcut(EventCreateShortcut event) {
        BLProgressDialog progressDialog = BLProgressDialog.createDialog(this);
        progressDialog.showFast();
        progressDialog.toastShow(BLMultiResourceFactory.text(
                R.string.attr_device_create_shortcut_success), R.mipmap.icon_toast_right);
    }
}
