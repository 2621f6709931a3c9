/*
 * Signs in to a BW-P account and, on success, hands off to the space-selection screen. The user
 * types an account and a password, and the link button is enabled only while both are filled.
 * Tapping it asks BWPAccountLoginPresenter to log in without a company ID. The presenter answers
 * through the IBWPAccountLoginView callbacks. onSelectCompany shows a picker and retries the login
 * with the chosen company's ID. loginResult forwards the headers, platform and merchant list, plus
 * the family and list extras this screen received, to BwpLinkSelectSpaceActivity.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.BWPAccountLoginPresenter;
import cn.com.broadlink.unify.app.account.view.IBWPAccountLoginView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPCompanyInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpHeaders;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultMerchantList;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * BW-P 登录UI
 */
public class BwpLinkAccountActivity extends TitleActivity implements TextWatcher, IBWPAccountLoginView {

    @BLViewInject(id = R.id.tv_bwp_account_tip, textKey = R.string.common_general_bwp_account_tip)
    public TextView   mTvAccountTip;
    @BLViewInject(id = R.id.tv_account, textKey = R.string.common_general_bwp_username)
    public TextView   mTvAccount;
    @BLViewInject(id = R.id.v_account_id, hintKey = R.string.common_ir_please_input)
    public EditText   mVAccountId;
    @BLViewInject(id = R.id.tv_password, textKey = R.string.common_general_bwp_password)
    public TextView   mTvPassword;
    @BLViewInject(id = R.id.et_password, hintKey = R.string.common_ir_please_input)
    public EditText   mVAccountPwd;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_link)
    public Button     mBtnNext;

    /**
     * Platform taken from "INTENT_PLATFORM"; it is passed to every login call and forwarded to the
     * next screen.
     */
    public BWPPlatform          mBWPPlatform;
    public BWPAccountLoginPresenter mBWPAccountLoginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwp_link_account);
        setTitle(R.string.common_bwp_flip_title);
        setBackBlackVisible();
        mBWPPlatform = getIntent().getParcelableExtra("INTENT_PLATFORM");
        mBWPAccountLoginPresenter = new BWPAccountLoginPresenter();
        mBWPAccountLoginPresenter.attachView(this);
        setListener();
    }

    private void setListener(){
        mVAccountId.addTextChangedListener(this);
        mVAccountPwd.addTextChangedListener(this);
        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The account ID is trimmed but the password is sent as typed; the company ID is
                // null here, and only a retry from onSelectCompany supplies one.
                mBWPAccountLoginPresenter.login(BwpLinkAccountActivity.this, mBWPPlatform, mVAccountId.getText().toString().trim(), mVAccountPwd.getText().toString(),
                        null);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both watchers land here, so any edit re-checks both fields. For example, an ID of two
        // spaces trims to length 0 and disables the button, while a one-space password counts as
        // length 1.
        mBtnNext.setEnabled(mVAccountId.getText().toString().trim().length() > 0 && mVAccountPwd.getText().length() > 0);
    }

    @Override
    public void loginResult(ParamBwpHeaders paramBwpHeaders, ResultMerchantList merchantListResult) {
        // A null argument or an unsuccessful result falls through, and this method does nothing.
        if(paramBwpHeaders != null && merchantListResult != null && merchantListResult.isSuccess()){
            if(merchantListResult.getData() != null && !merchantListResult.getData().isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_ID", paramBwpHeaders);
                intent.putExtra("INTENT_PLATFORM", mBWPPlatform);
                intent.putParcelableArrayListExtra("INTENT_MERCHANT_ARRAY",
                        (ArrayList<? extends Parcelable>) merchantListResult.getData());
                // The family and "INTENT_ARRAY" extras are copied unchanged from the incoming
                // intent, so they reach the next screen even though this screen never reads them.
                intent.putExtra("INTENT_FAMILY", (BLFamilyInfo) getIntent().getParcelableExtra("INTENT_FAMILY"));
                intent.putParcelableArrayListExtra("INTENT_ARRAY", getIntent().getParcelableArrayListExtra("INTENT_ARRAY"));
                intent.setClass(this, BwpLinkSelectSpaceActivity.class);
                startActivity(intent);
            }else{
                // A successful login with no merchants shows a toast and stays on this screen.
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.bwp_edit_account_merchants));
            }
        }
    }

    @Override
    public void onSelectCompany(List<BWPCompanyInfo> companyInfoList) {
        // Builds the picker labels in list order, so a picked index maps straight back to
        // companyInfoList. For example, with companies A and B, picking index 1 logs in again with
        // B's company ID.
        String[] items = new String[companyInfoList.size()];
        for (int i=0; i<companyInfoList.size(); i++) {
            items[i] = companyInfoList.get(i).getName();
        }

        BLListAlert.showAlert(this, BLMultiResourceFactory.text(R.string.window_bwp_choose_tenant_tip), items, BLMultiResourceFactory.text(R.string.common_general_button_cancel), (position) -> {
            // Only an index inside the list triggers the second login; any other position does
            // nothing.
            if(position >= 0 && position < companyInfoList.size()){
                mBWPAccountLoginPresenter
                        .login(BwpLinkAccountActivity.this, mBWPPlatform, mVAccountId.getText().toString().trim(), mVAccountPwd.getText().toString(), companyInfoList.get(position).getCompanyid());
            }
        }, null, 5);
    }


}
