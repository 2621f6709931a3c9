/*
 * Shows and edits the settings of a device group endpoint: its name, room, member devices, NFC
 * action and home-screen shortcut, and lets an admin dissolve the group. The endpoint ID arrives
 * as the "did" intent extra, and the presenter resolves it to a BLEndpointInfo. onResume reads the
 * endpoint again, so changes made on the name or room screens appear on return. Editing rows and
 * the dissolve action depend on BLUserPermissions.isAdmin(). The activity attaches to the
 * presenter and registers on EventBus in onCreate, undoes both in onDestroy, and shows a toast
 * when an EventCreateShortcut arrives.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutManagerCompat;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.shortcut.EventCreateShortcut;
import cn.com.broadlink.unify.app.device_group.presenter.DeviceGroupAttrPresenter;
import cn.com.broadlink.unify.app.device_group.view.IDeviceGroupAttrView;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;
import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under an ARouter path, so it can be opened by a route string as well as by an
 * explicit intent.
 */
@Route(path = "/device/group/groupAttribute")
public class DeviceGroupAttrActivity extends TitleActivity implements IDeviceGroupAttrView {

    /**
     * Endpoint ID taken from the "did" extra; every lookup of mBLEndpointInfo goes through it.
     */
    public String mEndpointId;

    @BLViewInject(id = R.id.siv_group_name, textKey = R.string.common_main_group_seeting_name)
    public BLSingleItemView mSivGroupName;

    @BLViewInject(id = R.id.siv_group_loc, textKey = R.string.common_main_group_seeting_location)
    public BLSingleItemView mSivGroupLoc;

    @BLViewInject(id = R.id.siv_group_dev, textKey = R.string.common_main_group_manage_device)
    public BLSingleItemView mSivGroupDev;

    @BLViewInject(id = R.id.siv_device_nfc, textKey = R.string.common_execute_by_nfc_title)
    public BLSingleItemView mSivDevNfc;

    @BLViewInject(id = R.id.siv_device_shortcut, textKey = R.string.attr_device_shortcut)
    public BLSingleItemView mSivDevShortcut;

    @BLViewInject(id = R.id.tv_device_shortcut_tips, textKey = R.string.attr_device_create_shortcut_tips)
    public TextView mTvDeviceShortcutTips;

    @BLViewInject(id = R.id.tv_dissolve, textKey = R.string.common_main_group_dissolve)
    public TextView mTvDissolve;

    /**
     * Latest endpoint snapshot from the presenter, replaced on every resume and passed as the
     * INTENT_DEVICE extra to child screens.
     */
    public BLEndpointInfo mBLEndpointInfo;

    /**
     * Category of the group, read once in initData and used both for the member-device request and
     * as the INTENT_ID extra.
     */
    public String mCategoryId;

    @Inject
    public DeviceGroupAttrPresenter mDevGroupAttrPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which calls the presenter straight away.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_device_group_attr);
        mEndpointId = getIntent().getStringExtra("did");
        // Registered before any UI work so the shortcut event can be received; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        // initData must run before initView, because the NFC check reads mBLEndpointInfo.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        mBLEndpointInfo = mDevGroupAttrPresenter.endpointInfo(mEndpointId);
        mCategoryId = mBLEndpointInfo.getExtendInfo().getCategoryId();
    }

    private void initView() {
        // Attached here and detached in onDestroy, so the presenter has a view for the whole life
        // of the screen.
        mDevGroupAttrPresenter.attachView(this);
        setBackBlackVisible();
        // The name and room rows stay visible to everyone, but only admins see the arrow, and
        // their click handlers do nothing for other users.
        mSivGroupName.setRightArrowVisibility(BLUserPermissions.isAdmin());
        mSivGroupLoc.setRightArrowVisibility(BLUserPermissions.isAdmin());
        setTitle(BLMultiResourceFactory.text(R.string.common_main_group_seeting));

        mSivGroupDev.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);
        mTvDissolve.setVisibility(BLUserPermissions.isAdmin() ? View.VISIBLE : View.GONE);

        isSupportNFC();

        // The shortcut row and its tip both need launcher support for pinned shortcuts and the
        // app-level shortcut switch; if either is false, both are hidden.
        mSivDevShortcut.setVisibility(ShortcutManagerCompat.isRequestPinShortcutSupported(this) && AppFunctionConfigs.device.isShortcut() ? View.VISIBLE : View.GONE);
        mTvDeviceShortcutTips.setVisibility(ShortcutManagerCompat.isRequestPinShortcutSupported(this) && AppFunctionConfigs.device.isShortcut() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the NFC row only when NFC is enabled in the config, the product's custom resource path
     * is non-empty and exists on disk, and the phone has an NFC adapter. For example, with the
     * files present but no adapter, the row is still hidden.
     */
    private void isSupportNFC() {
        String deviceCustomPath = EndpointResPathProvider.deviceCustomPath(mBLEndpointInfo.getProductId());
        if (AppFunctionConfigs.device.isNfc()
                && !TextUtils.isEmpty(deviceCustomPath)
                && new File(deviceCustomPath).exists()) {
            if (NfcAdapter.getDefaultAdapter(this) == null) {
                mSivDevNfc.setVisibility(View.GONE);
            } else {
                mSivDevNfc.setVisibility(View.VISIBLE);
            }
        } else {
            mSivDevNfc.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onResume, so it also runs on first display, right after onCreate.
     */
    private void refreshView() {
        mBLEndpointInfo = mDevGroupAttrPresenter.endpointInfo(mEndpointId);
        mSivGroupName.setValue(mBLEndpointInfo.getFriendlyName());
        // Without a room ID, the location value is left as it was.
        if (!TextUtils.isEmpty(mBLEndpointInfo.getRoomId())) {
            mSivGroupLoc.setValue(mDevGroupAttrPresenter.roomInfo(mBLEndpointInfo.getRoomId()).getName());
        }

        // The member count is shown as text, so three members give "3"; a null list leaves the
        // value unchanged.
        List groupdevice = mBLEndpointInfo.getGroupdevice();
        if (groupdevice != null) {
            mSivGroupDev.setValue(groupdevice.size() + "");
        }
    }

    private void setListener() {

        mSivGroupDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is hidden from non-admins, and this check still guards the presenter
                // call.
                if (BLUserPermissions.isAdmin()) {
                    mDevGroupAttrPresenter.getGroupPidList(mCategoryId);
                }
            }
        });

        mSivGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BLUserPermissions.isAdmin()) {
                    Intent intent = new Intent(DeviceGroupAttrActivity.this, FindDeviceSetNameActivity.class);
                    intent.putExtra("INTENT_VALUE", true);
                    intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                    startActivity(intent);
                }
            }
        });
        mSivGroupLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BLUserPermissions.isAdmin()) {
                    Intent intent = new Intent(DeviceGroupAttrActivity.this, FindDeviceChooseRoomActivity.class);
                    intent.putExtra("INTENT_VALUE", true);
                    intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                    startActivity(intent);
                }
            }
        });
        // Unlike the name, room and member rows, NFC setup is not limited to admins.
        mSivDevNfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceGroupAttrActivity.this, NfcActionActivity.class);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivity(intent);
            }
        });
        mTvDissolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BLAlertDialog.Builder(DeviceGroupAttrActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_main_group_dissolve_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_main_group_dissolve_buttom), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button confim) {
                                // Deletion starts only after the confirm button; cancelling does
                                // nothing.
                                mDevGroupAttrPresenter.deleteEndpoint(mBLEndpointInfo.getEndpointId());
                            }
                        }).show();
            }
        });

        // Passes this activity as the context, along with the current endpoint snapshot.
        mSivDevShortcut.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mDevGroupAttrPresenter.createShortcut(DeviceGroupAttrActivity.this, mBLEndpointInfo);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, the destroyed activity would stay
        // subscribed.
        EventBus.getDefault().unregister(this);
        mDevGroupAttrPresenter.detachView();
    }

    /**
     * Opens member selection, passing the group, its product list, its category and the product
     * IDs under fixed extra keys.
     */
    @Override
    public void toDeviceSelectPage(ArrayList<BLProductInfo> blProductInfos, ArrayList<String> pids) {
        Intent intent = new Intent(this, GroupDeviceListSelectActivity.class);
        intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
        intent.putParcelableArrayListExtra("INTENT_ARRAY", blProductInfos);
        intent.putExtra("INTENT_ID", mCategoryId);
        intent.putStringArrayListExtra("INTENT_PIDS", pids);
        startActivity(intent);
    }

    @Override
    public void onDeleteEndpointSucc() {
        // Posts a MessageRoomListInfo with null content to EventBus subscribers, then routes to
        // the home page and closes this screen.
        EventBus.getDefault().post(new MessageRoomListInfo(null));
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }

    @Override
    public BLProgressDialog getProgressDialog() {
        // Creates a new dialog on each call rather than reusing one.
        return BLProgressDialog.createDialog(this);
    }

    /**
     * Runs on the main thread because it builds and shows UI. It fires for any EventCreateShortcut
     * posted while the activity is registered, such as the one DeviceShortcutReceiver posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCreateShortcut(EventCreateShortcut eventCreateShortcut) {
        BLProgressDialog blProgressDialog = BLProgressDialog.createDialog(this);
        blProgressDialog.showFast();
        blProgressDialog.toastShow(BLMultiResourceFactory.text(R.string.attr_device_create_shortcut_success), R.mipmap.icon_toast_right);
    }
}
