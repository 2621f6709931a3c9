/*
 * Lets the user name an appliance and hands the result back to the caller. onCreate reads the
 * "group" and "INTENT_APPLIANCE" extras, builds the views and the Save button, and fills the name
 * field. Save stays disabled until there is text. On save, an emoji name shows an error hint, and
 * any other non-empty name goes to saveSelectApplicance. In this class that method returns the
 * appliance with RESULT_OK and closes the screen, and subclasses override it to persist the change
 * instead.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter;
import cn.com.broadlink.unify.app.product.view.IProductApplianceListMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.QueryDevApplianceInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import dagger.android.AndroidInjection;

public class DeviceApplianceSelectActivity extends TitleActivity implements
        IProductApplianceListMvpView {

    /**
     * Assigned by DeviceApplianceSelectActivity_MembersInjector during AndroidInjection.inject in
     * onCreate, and null before that.
     */
    public ProductApplianceListPresenter mProductApplianceListPresenter;
    public BLProductProfileInfo.GroupInfo mCurtSetGroupInfo;
    public BLDevApplianceInfo mSelectApplianceInfo;

    /**
     * Both views are resolved in findView, so they are null until onCreate has run it.
     */
    public BLInputTextView  mNameView;
    public TextView         mTvErrorNameRepetitionHint;
    /**
     * Not a layout view: it is the title-bar button returned by addRightBtn in setListener.
     */
    public Button           mDoneBtn;

    private void findView() {
        mNameView = (BLInputTextView) findViewById(R.id.name_view);
        mTvErrorNameRepetitionHint = (TextView) findViewById(R.id.tv_duplicate_name_hint);
    }

    private void initView() {
        if (mSelectApplianceInfo != null) {
            mNameView.setText(mSelectApplianceInfo.getName());
        }
        mNameView.setHint(BLMultiResourceFactory.text(R.string.common_device_configure_appliance_name));

        mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_device_configure_has_same_name_device));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before attachView below, because the presenter field is only filled by this
        // injection.
        AndroidInjection.inject(this);

        setContentView(R.layout.activity_product_dev_appliance_select);

        setTitle(BLMultiResourceFactory.text(R.string.common_general_each_switch_rename));

        setBackBlackVisible();

        mCurtSetGroupInfo = getIntent().getParcelableExtra("group");
        mSelectApplianceInfo = getIntent().getParcelableExtra("INTENT_APPLIANCE");

        // Order matters: findView must run before setListener, which attaches a listener to
        // mNameView. setListener creates mDoneBtn, which initView and refreshApplianceNameView
        // read; reordering these calls gives a NullPointerException.
        findView();

        setListener();

        initView();

        mProductApplianceListPresenter.attachView(this);

        refreshApplianceNameView();
    }

    private void refreshApplianceNameView() {

        if (mSelectApplianceInfo != null) {
            mNameView.setText(mSelectApplianceInfo.getName());

            // Moves the cursor to the end of the prefilled name so typing appends to it.
            mNameView.getEditText().setSelection(mNameView.getText().length());
        }

        // Save needs both an appliance and a non-empty name. Without an "INTENT_APPLIANCE" extra
        // it starts disabled and is enabled later by the content listener once text is typed.
        mDoneBtn.setEnabled(mSelectApplianceInfo != null && !TextUtils.isEmpty(mNameView.getText()));

        mDoneBtn.setTextColor(mDoneBtn.isEnabled() ? getResources().getColor(R.color.theme_normal) : Color.parseColor("#45444A"));

    }

    private void setListener() {

        mNameView.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // Any edit clears an earlier duplicate-name or special-character error.
                mTvErrorNameRepetitionHint.setVisibility(View.GONE);

                mDoneBtn.setEnabled(hasContent);

                mDoneBtn.setTextColor(mDoneBtn.isEnabled() ? getResources().getColor(R.color.theme_normal) : Color.parseColor("#45444A"));

            }
        });

        mDoneBtn = addRightBtn(BLMultiResourceFactory.text(R.string.common_general_button_save), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String deviceName = mNameView.getText();

        // With no appliance passed in, a new one is created so the caller still receives an
        // object.
        if (mSelectApplianceInfo == null) {
            mSelectApplianceInfo = new BLDevApplianceInfo();
            mSelectApplianceInfo.setName(deviceName);
        }

        // An empty name is ignored silently. The emoji error reuses the duplicate-name hint view
        // with a different message.
        if (!TextUtils.isEmpty(deviceName)) {
            if (BLRegexUtils.isEmoji(deviceName)) {
                mTvErrorNameRepetitionHint.setVisibility(View.VISIBLE);
                mTvErrorNameRepetitionHint.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
            } else {
                mSelectApplianceInfo.setName(mNameView.getText());

                saveSelectApplicance(mCurtSetGroupInfo, mSelectApplianceInfo);
            }
        }
    }


    @Override
    public void onStartLoadApplicance() {

    }

    @Override
    public void loadApplicanceResult(QueryDevApplianceInfoResult result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mProductApplianceListPresenter.detachView();
    }

    /**
     * Base behaviour ignores groupInfo and returns only the appliance under "INTENT_APPLIANCE".
     * DeviceApplianceSetActivity overrides this to send the change through its presenter.
     */
    public void saveSelectApplicance(BLProductProfileInfo.GroupInfo groupInfo,
                                     BLDevApplianceInfo applianceInfo) {
        Intent intent = new Intent();

        intent.putExtra("INTENT_APPLIANCE", applianceInfo);

        setResult(RESULT_OK, intent);

        back();
    }
}
