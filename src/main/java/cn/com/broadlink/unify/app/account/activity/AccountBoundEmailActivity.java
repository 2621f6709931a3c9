/*
 * Collects an e-mail address, checks its format locally, and asks the injected presenter to send a
 * verification code to it. The INTENT_ACTION extra picks the title and tip text: binding a new
 * e-mail or changing the current one. The presenter reports back through onVCodeSendSucc or
 * onVCodeSendFailed. On success this screen starts AccountBoundVerifyCodeActivity with the address
 * and the forwarded INTENT_VALUE extra, then calls back(). On failure it shows an inline error.
 * The presenter is attached in initView and detached in onDestroy.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class AccountBoundEmailActivity extends TitleActivity implements IAccountVerifyCodeView {

    @BLViewInject(hintKey = R.string.common_account_signup_input_email, id = R.id.v_account_id)
    public BLInputTextView          mVAccountId;
    @BLViewInject(id = R.id.tv_input_error_hint)
    public TextView                 mErrorHint;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button                   mBtCommit;
    @BLViewInject(id = R.id.tv_bound_eamil_hint)
    public TextView                 mTvTip;

    /**
     * Read from the INTENT_ACTION extra in initView. Only "TYPE_BIND_EMAIL" selects the binding
     * texts; any other value, null included, selects the change-email texts.
     */
    public String                   mActionType;

    /**
     * Public so the members injector can assign it during AndroidInjection.inject. It stays null
     * until that call.
     */
    @Inject
    public AccountSendVerifyCodePresenter  mAccountSendVerifyCodePresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView calls attachView on the injected presenter
        // and would hit a null field otherwise.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_account_bound_email);
        setBackBlackVisible();
        setListeners();
        initView();
    }

    private void initView() {
        // Combines the text class with the e-mail variation so the soft keyboard offers an e-mail
        // layout.
        mVAccountId.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mActionType = getIntent().getStringExtra("INTENT_ACTION");
        if ("TYPE_BIND_EMAIL".equals(mActionType)) {
            setTitle(BLMultiResourceFactory.text(R.string.common_account_quicklogin_binding_email));
            mTvTip.setText(BLMultiResourceFactory.text(R.string.common_account_quicklogin_binding_email_text));
        }else {
            setTitle(BLMultiResourceFactory.text(R.string.common_account_change_email));
            mTvTip.setText(BLMultiResourceFactory.text(R.string.common_account_use_new_email_tips));
        }
        // Registers this activity as the IAccountVerifyCodeView whose callbacks below receive the
        // send result.
        mAccountSendVerifyCodePresenter.attachView(this);
    }

    private void setListeners() {
        mVAccountId.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean isEnable) {
                // Any edit hides an earlier error message. The commit button's enabled state
                // follows the flag the input widget passes in.
                mErrorHint.setVisibility(View.GONE);
                mBtCommit.setEnabled(isEnable);
            }
        });
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String accountId = mVAccountId.getText();
                // The address is checked on the device first; a badly formed address shows the
                // format error and no request is made.
                if (!BLRegexUtils.isEmail(accountId)) {
                    mErrorHint.setVisibility(View.VISIBLE);
                    mErrorHint.setText(BLMultiResourceFactory.text(R.string.common_account_email_format_error));
                    return;
                }
                mAccountSendVerifyCodePresenter.sendModifyVCode(accountId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the field being null, since injection happens inside onCreate.
        if (mAccountSendVerifyCodePresenter != null) {
            mAccountSendVerifyCodePresenter.detachView();
        }
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        Intent intent = new Intent(mApplication, AccountBoundVerifyCodeActivity.class);
        // The next screen receives the address as typed, read again from the input here rather
        // than from a stored copy.
        intent.putExtra("INTENT_NAME", mVAccountId.getText());
        intent.putExtra("INTENT_VALUE", getIntent().getStringExtra("INTENT_VALUE"));
        startActivity(intent);
        back();
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        // The hint is shown for every failure. A null result or any code other than -1003 falls to
        // the generic HTTP error message.
        mErrorHint.setVisibility(View.VISIBLE);
        // -1003: the e-mail address is already bound to an account
        if (result != null && result.getError() == -1003) {
            mErrorHint.setText(BLMultiResourceFactory.text(R.string.common_error_account_mail_been_bound));
        } else {
            mErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this, getString(R.string.common_account_signup_sending));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the keyboard reopens, for example, after the user returns
        // from another window.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mVAccountId.getEditText());
        }
    }
}
