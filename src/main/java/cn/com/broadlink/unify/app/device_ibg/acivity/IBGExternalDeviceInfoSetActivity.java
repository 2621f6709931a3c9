/*
 * Lets the user name an external device during setup or rename it later. The endpoint, its service
 * info and an add-or-edit flag come from the intent. The save button in the title bar passes names
 * without emoji to the presenter. On success, onEditNameSuccess either forwards to
 * ExternalSubDeviceListActivity (add flow) or returns the updated service info to the caller (edit
 * flow). The presenter is attached in initData and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.presenter.IBGExternalDeviceInfoSetPresenter;
import cn.com.broadlink.unify.app.device_ibg.view.IIBGExternalDeviceInfoSetView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

public class IBGExternalDeviceInfoSetActivity extends TitleActivity implements IIBGExternalDeviceInfoSetView {

    @BLViewInject(id = R.id.itv_name, hintKey = R.string.common_device_configure_please_input_device_name)
    public BLInputTextView mITVName;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_general_cannot_cantain_special_characters)
    public TextView mTvErrorHint;

    public Button               mBtnSave;
    public IBGDeviceServiceInfo mIBGDeviceServiceInfo;

    public IBGExternalDeviceInfoSetPresenter mIBGExternalDeviceInfoSetPresenter;

    public BLEndpointInfo mIBGDeviceInfo;

    public boolean mIsAddDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibg_install_device_success);
        setTitle(R.string.common_general_device_name);
        setBackBlackVisible();
        // initData must run before initView, which reads mIBGDeviceServiceInfo to prefill the name
        // field.
        initData();
        setListener();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        mIBGExternalDeviceInfoSetPresenter.detachView();
    }

    private void initData() {
        mIBGDeviceInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
        mIBGDeviceServiceInfo = getIntent().getParcelableExtra("INTENT_VALUE");
        // A missing "INTENT_ID" extra defaults to true, so the screen then behaves as the
        // add-device flow.
        mIsAddDevice = getIntent().getBooleanExtra("INTENT_ID", true);
        mIBGExternalDeviceInfoSetPresenter = new IBGExternalDeviceInfoSetPresenter();
        mIBGExternalDeviceInfoSetPresenter.attachView(this);
    }

    private void initView() {
        mITVName.setText(mIBGDeviceServiceInfo.getName());
    }

    private void setListener() {
        // The button starts in the disabled text colour; the content listener below switches its
        // colour and enabled state as the name changes.
        mBtnSave = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save),
                getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View v) {
                        String name = mITVName.getText();
                        // Emoji are rejected here with a hint instead of being sent to the
                        // presenter; other invalid input is handled by the content listener.
                        if (BLRegexUtils.isEmoji(name)) {
                            mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
                            mTvErrorHint.setVisibility(View.VISIBLE);
                        } else {
                            mIBGExternalDeviceInfoSetPresenter.saveName(mIBGDeviceInfo, mIBGDeviceServiceInfo, name);
                        }
                    }
                });

        mITVName.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {

            @Override
            public void onChanged(boolean result) {
                // Only a valid, non-blank name enables saving. For example, "   " with result true
                // trims to length 0, so saving is disabled and the hint is shown. When result is
                // false, saving is disabled and the hint is hidden.
                if (result && mITVName.getText().trim().length() > 0) {
                    mBtnSave.setEnabled(true);
                    mBtnSave.setTextColor(getResources().getColor(R.color.theme_normal));
                    mTvErrorHint.setVisibility(View.GONE);
                } else {
                    mBtnSave.setEnabled(false);
                    mBtnSave.setTextColor(getResources().getColor(R.color.text_disable));
                    if (result && mITVName.getText().trim().length() == 0) {
                        mTvErrorHint.setText(
                                BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                        mTvErrorHint.setVisibility(View.VISIBLE);
                    } else {
                        mTvErrorHint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onEditNameSuccess(BLEndpointInfo endpointInfo, IBGDeviceServiceInfo serviceInfo) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_VALUE", serviceInfo);
        // In the add flow the next screen is started and this activity stays on the back stack. In
        // the edit flow the caller gets RESULT_OK with the new service info under "INTENT_VALUE",
        // and this screen closes.
        if (mIsAddDevice) {
            intent.putExtra("INTENT_DEVICE", endpointInfo);
            intent.setClass(this, ExternalSubDeviceListActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
            back();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs every time the window regains focus, so the keyboard reopens on the name field
        // after dialogs or returning from another screen.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mITVName.getEditText());
        }
    }
}
