/*
 * Collects a phone number or email for a password reset, checks its format locally, and asks the
 * injected presenter to send a reset verification code. The presenter is attached at the end of
 * onCreate, after injection and view setup, and detached in onDestroy. Its callbacks either show
 * an inline error or open the password input screen with the reset action and the entered account.
 * An account passed in the INTENT_ACCOUNT extra prefills the input.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.view.IAccountResetPwdView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

/**
 * 查找密码 第一步
 * 输入手机号或邮箱
 */
public class AccountResetPasswordActivity extends TitleActivity implements IAccountResetPwdView{

    @Inject
    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button   mBtCommit;

    @BLViewInject(id = R.id.tv_error_hint)
    public TextView mTvErrorHint;

    @BLViewInject(id = R.id.v_account_id, hintKey = R.string.common_account_getpassword_mail_or_phone)
    public BLInputTextView mVAccountId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_reset_pwd);
        // Injection must finish before attachView below, because the presenter field is null until
        // then.
        AndroidInjection.inject(this);
        // Listeners are registered before initViews prefills the account, so if setting that text
        // raises a content change, the listener receives it.
        setListeners();
        initViews();
        mAccountSendVerifyCodePresenter.attachView(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the field is set only by injection during onCreate.
        if(mAccountSendVerifyCodePresenter != null){
            mAccountSendVerifyCodePresenter.detachView();
        }
    }
    
    private void initViews(){
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_getpassword_reset_password));
        String account = getIntent().getStringExtra("INTENT_ACCOUNT");
        if (!TextUtils.isEmpty(account)){
            mVAccountId.setText(account);
        }
    }
    
    private void setListeners(){
        mVAccountId.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(final boolean empty) {
                // Any edit hides the previous error hint, so a message from an earlier attempt is
                // cleared while the user corrects the input.
                mTvErrorHint.setVisibility(View.GONE);
                mBtCommit.setEnabled(empty);
            }
        });
        
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String value = mVAccountId.getText();
                // Input passes if it matches either the simple mobile check or the email check.
                // Otherwise the format error is shown and no request is sent.
                if (!BLRegexUtils.isMobileSimple(value) && !BLRegexUtils.isEmail(value)){
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_account_format_error));
                    return;
                }
                mAccountSendVerifyCodePresenter.resetPasswordVCode(value);
            }
        });
    }

    @Override
    public BLProgressDialog progressDialog() {
        // A new dialog instance is built on each call.
        return BLProgressDialog.createDialog(this,BLMultiResourceFactory.text(R.string.common_account_signup_sending));
    }

    @Override
    public void noAccountExists() {
        mTvErrorHint.setVisibility(View.VISIBLE);
        // The message comes from the shared error-code lookup for -1008 rather than from a server
        // result.
        mTvErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(-1008));
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        Intent intent = new Intent(mApplication, AccountPasswordInputActivity.class);
        intent.putExtra("INTENT_ACTION","TYPE_RESET_PWD");
        // The account is read from the input when the success callback runs and is passed to the
        // next screen together with the reset action.
        intent.putExtra("INTENT_NAME",mVAccountId.getText());
        startActivity(intent);
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        mTvErrorHint.setVisibility(View.VISIBLE);
        mTvErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Runs on every focus gain, including when returning from a later screen, so the
            // keyboard comes back up on the account field.
            BLKeyboardUtils.showSoftInput(mVAccountId.getEditText());
        }

    }
}
