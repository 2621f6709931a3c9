/*
 * Edits a device's serial number. The field starts with the SN stored in the endpoint's extend
 * info, and the user can type a new one or fill it from the QR scanner. Save writes the text back
 * into that endpoint and passes the whole endpoint to DeviceInfoModifyPresenter. The content
 * listener turns Save on while the field has text and off when it is empty, and any modify result
 * closes the screen.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceInfoModifyMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

public class DeviceSNInputActivity extends TitleActivity implements IDeviceInfoModifyMvpView {

    /**
     * Request code for the scanner route, checked again in onActivityResult.
     */
    public static final int REQ_QRCODE = 5;

    /**
     * Not view-injected. addRightBtn in setListener creates it, so nothing may touch it before
     * setListener runs.
     */
    public Button mSaveBtn;

    @BLViewInject(id = R.id.itv_content, hintKey = R.string.common_device_info_sn_code_enter)
    public BLInputTextView mIptSN;

    @BLViewInject(id = R.id.iv_scene)
    public ImageView            mIVScan;

    @Inject
    public DeviceInfoModifyPresenter mDeviceAttrPresenter;

    public BLEndpointInfo mEndpointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sn_input);

        setTitle(BLMultiResourceFactory.text(R.string.common_device_info_sn_code1));
        setBackBlackVisible();


        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");

        mDeviceAttrPresenter.attachView(this);

        // setListener must run before initView, because initView colours mSaveBtn, which exists
        // only after addRightBtn returns.
        setListener();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceAttrPresenter.detachView();
    }

    private void initView() {
        mSaveBtn.setTextColor(getResources().getColorStateList(R.color.selector_btn_theme_blue));
        // getExtendInfo is read without a null check, so the endpoint passed in must carry extend
        // info.
        mIptSN.setText(mEndpointInfo.getExtendInfo().getSn());
    }


    private void setListener() {
        mIptSN.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mSaveBtn.setEnabled(hasContent);
            }
        });

        mSaveBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                saveSN(mIptSN.getText());
            }
        });
        mIVScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Opens the scanner route with "intercept" false and asks for a result under
                // REQ_QRCODE.
                ARouter.getInstance().build("/common/scanQRCode")
                        .withBoolean("intercept", false)
                        .navigation(DeviceSNInputActivity.this,REQ_QRCODE);
            }
        });
    }

    private void saveSN(String sn) {
        // The extend info object is changed in place and set back on the endpoint. The presenter
        // then receives the whole endpoint, not just the SN.
        BLEndpointExtendInfo extendInfo = mEndpointInfo.getExtendInfo();
        extendInfo.setSn(sn);
        mEndpointInfo.setExtendInfo(extendInfo);
        mDeviceAttrPresenter.modifyEndpointAllAttrInfo(mEndpointInfo);
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Dialog with the "saving" text, handed to the presenter through the view interface.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void modifyInfoResult(Act act, BaseResult result) {
        // Closes the screen whatever act or result says.
        back();
    }

    @Override
    public void endpointNameExist(List<BLDevGroupInfo> list) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the scanner request is used. An empty or missing "INTENT_DATA"
        // string leaves the current text unchanged.
        if (requestCode == REQ_QRCODE && resultCode == RESULT_OK) {
            String sn = data.getStringExtra("INTENT_DATA");
            if (!TextUtils.isEmpty(sn)) {
                mIptSN.setText(sn);
            }
        }
    }
}
