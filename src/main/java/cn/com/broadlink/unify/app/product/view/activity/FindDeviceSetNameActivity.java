/*
 * Lets the user name a newly discovered device, or rename an existing endpoint, and then hands the
 * name to FindDeviceSetNamePresenter. onCreate runs initData first, because setListener and
 * initView branch on the fields it fills from the intent: mIsModify, mEndpointInfo, mProductInfo
 * and mGroupItemInfos. Save trims the text and checks it (not empty, no emoji, at most 30
 * characters). It then either renames the endpoint, opens group setup when the product has more
 * than one group, or adds the device directly. The presenter replies through addSuccess,
 * endpointNameExist, modifyInfoResult, updateRoomInfo and progressDialog, between attachView in
 * onCreate and detachView in onDestroy.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;
import cn.com.broadlink.unify.app.product.view.IFindDeviceSetNameView;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointUIResSyncService;
import cn.com.broadlink.unify.libs.data_logic.device.data.MessageEndpointListInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import com.alibaba.android.arouter.launcher.ARouter;

public class FindDeviceSetNameActivity extends TitleActivity implements IFindDeviceSetNameView {

    @BLViewInject(id = R.id.save, textKey = R.string.common_general_button_save)
    public TextView mSave;

    @BLViewInject(id = R.id.input_name)
    public BLInputTextView mInputName;

    @BLViewInject(id = R.id.tv_device_set_name_title, textKey = R.string.common_device_discover_name_device_name)
    public TextView mTVSetNameTitle;

    @BLViewInject(id = R.id.tv_device_set_name_desc, textKey = R.string.common_device_discover_name_device_name_tips)
    public TextView mTVSetNameDesc;

    @BLViewInject(id = R.id.info_img)
    public ImageView mInfoImg;

    @BLViewInject(id = R.id.tv_error_hint)
    public TextView mTvErrorHint;

    public boolean         mSupportVoiceControl;
    public String          mCategoryId;
    public BLDNADevice     mDeviceInfo;
    public BLEndpointInfo  mEndpointInfo;
    public BLRoomInfo      mRoomInfo;
    public BLProductInfo   mProductInfo;
    public BLFamilyInfo    mFamilyInfo;
    /**
     * Chooses the mode: true means rename an existing endpoint, false means add a new device; it
     * decides which of mDeviceInfo or mEndpointInfo the "INTENT_DEVICE" extra fills.
     */
    public boolean         mIsModify;
    /**
     * A non-null list switches the screen and the cancel dialog to group wording, and is passed on
     * to the presenter or the group screen.
     */
    public ArrayList<BLGroupItemInfo> mGroupItemInfos;

    /**
     * Filled by FindDeviceSetNameActivity_MembersInjector during AndroidInjection.inject.
     */
    public     FindDeviceSetNamePresenter mPresenter;
    public BLProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before attachView, since mPresenter stays null until it runs.
        AndroidInjection.inject(this);
        mPresenter.attachView(this);
        setContentView(R.layout.activity_find_device_set_name);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));

        // initData must run first because setListener and initView read the fields it sets.
        initData();
        setListener();
        initView();
    }

    private void initData() {
        // A missing extra defaults to false, so the new-device flow is the fallback.
        mIsModify = getIntent().getBooleanExtra("INTENT_VALUE", false);
        mGroupItemInfos = getIntent().getParcelableArrayListExtra("INTENT_ARRAY");
        mCategoryId = getIntent().getStringExtra("INTENT_CATEGORYID");
        if (mIsModify) {
            // The same "INTENT_DEVICE" key carries an endpoint here but a DNA device in add mode,
            // so at most one of the two fields is set from the intent.
            mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        } else {
            mDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        }
        mProductInfo = getIntent().getParcelableExtra("mProductInfo");
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        mRoomInfo = getIntent().getParcelableExtra("INTENT_ROOM");
    }

    private void initView() {
        setSwipeBackEnable(false);
        if (mProductInfo != null) {
            BLImageLoader.load(FindDeviceSetNameActivity.this, mProductInfo.getShortcuticon()).into(mInfoImg);
            mInputName.setText(mProductInfo.getName());
            // Moves the cursor to the end of the prefilled name.
            mInputName.getEditText().setSelection(mInputName.getText().length());
        }
        // Runs after the product block, so in rename mode the endpoint's icon and friendly name
        // replace any product defaults.
        if (mEndpointInfo != null) {
            BLImageLoader.load(FindDeviceSetNameActivity.this, mEndpointInfo.getIcon()).into(mInfoImg);
            mInputName.setText(mEndpointInfo.getFriendlyName());
            mInputName.getEditText().setSelection(mInputName.getText().length());
        }

        // Group wording is used when a group list was passed, or when the endpoint's devicetype
        // flag equals 2; otherwise the device wording is used.
        if (mGroupItemInfos != null || (mEndpointInfo != null && mEndpointInfo.getDevicetypeFlag() == 2)) {
            mTVSetNameTitle.setText(BLMultiResourceFactory.text(R.string.common_main_group_name));
            mTVSetNameDesc.setText(BLMultiResourceFactory.text(R.string.common_main_group_name_voice));
        } else {
            mTVSetNameTitle.setText(BLMultiResourceFactory.text(R.string.common_device_discover_name_device_name));
            mTVSetNameDesc.setText(BLMultiResourceFactory.text(R.string.common_device_discover_name_device_name_tips));
        }

    }

    private void setListener() {
        // Only the add flow gets a Cancel button that asks for confirmation; the rename flow shows
        // a plain back button instead.
        if (!mIsModify) {
            addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    showCancelDialog();
                }
            });
        } else {
            setBackBlackVisible();
        }
        mInputName.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error left by the last save attempt.
                mTvErrorHint.setVisibility(View.GONE);
                String trimmedName = mInputName.getText().trim();
                    // Whitespace-only input such as "   " trims to empty and disables Save.
                    if (trimmedName.length() > 0) {
                        mSave.setEnabled(true);
                    } else {
                        mSave.setEnabled(false);
                    }
            }
        });

        mSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The trimmed text is what gets checked and saved, so " Lamp " becomes "Lamp".
                String deviceName = mInputName.getText().trim();
                // Guards against a click arriving while the trimmed name is empty.
                if (TextUtils.isEmpty(deviceName)){
                    return;
                }
                if (BLRegexUtils.isEmoji(deviceName)  || deviceName.trim().length()==0) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                    return;
                }
                // Length is counted in Java chars after trimming: 30 characters pass, 31 show the
                // limit error and stop here.
                if (deviceName.length() > 30) {
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_name_30_upper));
                    return;
                }
                if (mIsModify) {
                    // The outcome comes back through modifyInfoResult.
                    mPresenter.modifyName(mEndpointInfo, deviceName);
                } else {
                    /**
                     * 多组产品先进入分组设置，否则直接添加设备
                     */
                    if (mProductInfo.groupInfo() != null && mProductInfo.groupInfo().size() > 1) {
                        // Before opening the group screen, the name is checked against the names
                        // in the selected room; a clash shows the same error as endpointNameExist,
                        // and the user stays on this screen.
                        if (mPresenter.isExistName(mRoomInfo.getRoomid(), deviceName)) {
                            endpointNameExist();
                            return;
                        }
                        // Passes the chosen name and all the add context on, so the group screen
                        // can continue adding the device.
                        Intent intent = new Intent(FindDeviceSetNameActivity.this, FindDeviceSetGroupActivity.class);
                        intent.putParcelableArrayListExtra("INTENT_GROUP_LIST", mProductInfo.groupInfo());
                        intent.putExtra("INTENT_ROOM", mRoomInfo);
                        intent.putExtra("INTENT_DEV_NAME", deviceName);
                        intent.putExtra("mProductInfo", mProductInfo);
                        intent.putExtra("INTENT_DEVICE", mDeviceInfo);
                        intent.putExtra("INTENT_FAMILY", mFamilyInfo);
                        intent.putExtra("INTENT_CATEGORYID", mCategoryId);
                        intent.putParcelableArrayListExtra("INTENT_ARRAY", mGroupItemInfos);
                        startActivity(intent);
                    } else {
                        // A product with one group or none is added directly; success comes back
                        // through addSuccess.
                        mPresenter.addDevice(deviceName, mDeviceInfo, mFamilyInfo, mRoomInfo, mProductInfo, mGroupItemInfos, mCategoryId, null);
                    }
                }
            }

        });

    }


    /**
     * Dialog texts default to leaving device setup and are swapped for group texts when a group
     * list is present.
     */
    private void showCancelDialog() {
        String leave = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice);
        String btnCancel = BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup);
        String btnConfirm = BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup);

        if (mGroupItemInfos != null) {
            leave = BLMultiResourceFactory.text(R.string.common_main_group_leave_confirm);
            btnCancel = BLMultiResourceFactory.text(R.string.common_main_group_leave_continue);
            btnConfirm = BLMultiResourceFactory.text(R.string.common_main_group_leave_cancel);
        }
        // Only the confirm button has a listener; it hides the keyboard and then routes to the
        // home page.
        BLAlertDialog.Builder(FindDeviceSetNameActivity.this).setMessage(leave).setCacelButton(btnCancel).setConfimButton(btnConfirm, new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button btn) {
                closeInputMethod();
                toHomePageActivity();
            }
        }).show();
    }

    private void toHomePageActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addSuccess(BLEndpointInfo info) {
        // Both events carry null payloads and tell subscribers to reload the endpoint and room
        // lists after the add.
        EventBus.getDefault().post(new MessageEndpointListInfo(null));
        EventBus.getDefault().post(new MessageRoomListInfo(null));

        // A resource version check for the new endpoint's product runs only when the autoUpdateRes
        // config flag is on.
        if (AppFunctionConfigs.autoUpdateRes){
            BLEndpointUIResSyncService resSyncService = new BLEndpointUIResSyncService();
            resSyncService.checkEndpointResVersion(info.getProductId());
        }

        Intent intent = new Intent();
        intent.putExtra("INTENT_ENDPOINT", info);
        // An endpoint with an empty gateway id goes to the finish screen; one with a gateway id
        // goes to the sub-device hint screen.
        if (TextUtils.isEmpty(info.getGatewayId())) {
            intent.setClass(this, AddDeviceFinishActivity.class);
        } else {
            intent.setClass(this, SubDeviceHintActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void endpointNameExist() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
    }

    @Override
    public void modifyInfoResult(BaseResult result) {
        // A null or failed result leaves the screen open, and nothing is shown here.
        if (result != null && result.isSuccess()) {
            AppWidgetAttributeAdapter.getInstance().notifyDataChanged(AppWidgetAttribute.DEVICE);
            // Updates the local endpoint object with the trimmed name that was saved before
            // returning.
            mEndpointInfo.setFriendlyName(mInputName.getText().trim());
            back();
        }
    }

    @Override
    public void updateRoomInfo(BLRoomInfo roomInfo) {
        // Replaces the room used by the later name check and by the intents built on save.
        mRoomInfo = roomInfo;
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Created on first request and reused after that.
        if (mDialog == null) {
            mDialog = BLProgressDialog.createDialog(this);
        }
        return mDialog;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same rule as the title bar: add mode asks for
        // confirmation, rename mode leaves directly.
        if (!mIsModify){
            showCancelDialog();
        }else {
            back();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching the destroyed view.
        mPresenter.detachView();
    }
}
