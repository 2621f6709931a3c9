/*
 * Shows a gateway sub-device's name and room and saves changes through the injected
 * FindDeviceSetNamePresenter. With an existing endpoint from "INTENT_DEVICE" it renames it through
 * modifyName. With only a discovered DNA device it requires a room and then calls addDevice. The
 * room is picked in IBGDeviceRoomSetActivity and returned through onActivityResult. The presenter
 * calls back modifyInfoResult, addSuccess or endpointNameExist, and the first two can close the
 * screen.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;
import cn.com.broadlink.unify.app.product.view.IFindDeviceSetNameView;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class IBGSubDeviceInfoActivity extends TitleActivity implements IFindDeviceSetNameView {

    /**
     * Request code matched in onActivityResult to recognise the room picker's result.
     */
    public final int REQ_SET_ROOM = 1000;

    public BLEndpointInfo mBLEndpointInfo;

    public BLDNADevice mDNADevice;

    public BLProductInfo mProductInfo;

    /**
     * Set only from the room picker's result; the add-device path refuses to save while it is
     * still null.
     */
    public BLRoomInfo mRoomInfo;

    @BLViewInject(id = R.id.itv_name, hintKey = R.string.common_device_configure_please_input_device_name)
    public BLInputTextView   mIptDeviceName;
    @BLViewInject(id = R.id.tv_device_name, textKey = R.string.common_device_property_device_name)
    public TextView          mTvDeviceName;
    @BLViewInject(id = R.id.siv_device_position, textKey = R.string.common_device_property_device_position)
    public BLSingleItemView  mSivDevicePosition;
    @BLViewInject(id = R.id.tv_position, textKey = R.string.common_device_property_device_position)
    public TextView          mTvDevicePosition;
    @BLViewInject(id = R.id.tv_error_hint)
    public TextView          mTvErrorHint;
    @BLViewInject(id = R.id.btn_save, textKey = R.string.common_general_button_save)
    public Button            mBtnSave;
    @Inject
    public FindDeviceSetNamePresenter mPresenter;

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on each call, with the "saving" text.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void addSuccess(BLEndpointInfo endpointInfo) {
        back();
    }

    @Override
    public void endpointNameExist() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
    }

    @Override
    public void updateRoomInfo(BLRoomInfo roomInfo) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects mPresenter before it is used below
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_ibg_sub_device_info);
        setBackBlackVisible();
        // Attached before refreshView in this method, which already queries the presenter.
        mPresenter.attachView(this);

        mProductInfo = getIntent().getParcelableExtra("INTENT_PRODUCT");
        mBLEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mDNADevice = getIntent().getParcelableExtra("INTENT_DNADEVICE");
        setListener();
        initView();
        // Runs once here and again in onResume, so on first launch the endpoint is reloaded twice.
        refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void initView() {
        if (mBLEndpointInfo != null) {
            mIptDeviceName.setText(mBLEndpointInfo.getFriendlyName());
            setTitle(mBLEndpointInfo.getFriendlyName());
        } else if (mDNADevice != null) {
            mIptDeviceName.setText(mDNADevice.getName());
            setTitle(mDNADevice.getName());
        }
    }

    private void refreshView() {
        if (mBLEndpointInfo != null) {
            //更新 mBLEndpointInfo 的数据
            mBLEndpointInfo = mPresenter.endpointInfo(mBLEndpointInfo.getEndpointId());
            BLRoomInfo roomInfo = mPresenter.roomInfo(mBLEndpointInfo.getRoomId());
            // When no room matches, the position row keeps whatever value it already shows.
            if (roomInfo != null) {
                mSivDevicePosition.setValue(roomInfo.getName());
            }
        }
    }

    private void setListener() {
        mSivDevicePosition.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(IBGSubDeviceInfoActivity.this, IBGDeviceRoomSetActivity.class);
                // Both extras are sent even though, depending on how this screen was opened, one
                // of them may be null.
                intent.putExtra("INTENT_DNADEVICE", mDNADevice);
                intent.putExtra("INTENT_DEVICE", mBLEndpointInfo);
                startActivityForResult(intent, REQ_SET_ROOM);
            }
        });
        mIptDeviceName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {

            @Override
            public void onChanged(boolean result) {
                // The save button's enabled state follows the input view's validity result
                // directly.
                mBtnSave.setEnabled(result);
            }
        });
        mBtnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String name = mIptDeviceName.getText();
                // An existing endpoint takes the rename path; a room picked here is not sent along
                // with it.
                if (mBLEndpointInfo != null) {
                    mPresenter.modifyName(mBLEndpointInfo, name);
                } else {
                    // A new device cannot be added without a room, so the user is told to choose
                    // one and nothing is sent.
                    if (mRoomInfo == null) {
                        BLToastUtils.show(
                                BLMultiResourceFactory.text(R.string.common_device_configure_please_choose_room));
                        return;
                    }
                    mPresenter.addDevice(mIptDeviceName.getText(), mDNADevice, null, mRoomInfo, mProductInfo, null,
                            null, null);
                }
            }
        });
    }

    @Override
    public void modifyInfoResult(BaseResult baseRespone) {
        // A null or failed result leaves the screen open; on success, app widgets showing devices
        // are told to refresh before leaving.
        if (baseRespone != null && baseRespone.isSuccess()) {
            AppWidgetAttributeAdapter.getInstance()
                    .notifyDataChanged(AppWidgetAttribute.DEVICE);
            back();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SET_ROOM && resultCode == RESULT_OK) {
            // A cancelled pick, missing data or missing "INTENT_ROOM" leaves mRoomInfo and the
            // label unchanged.
            if (data != null) {
                BLRoomInfo roomInfo = data.getParcelableExtra("INTENT_ROOM");
                mRoomInfo = roomInfo;
                if (mRoomInfo != null) {
                    mSivDevicePosition.setValue(mRoomInfo.getName());
                }
            }
        }
    }
}
