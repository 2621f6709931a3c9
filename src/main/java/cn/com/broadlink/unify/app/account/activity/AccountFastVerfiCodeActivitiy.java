/*
 * Screen that takes the verification code sent to an account, lets the user ask for it again, and
 * signs in with it. onCreate reads the account and country code from the intent, attaches the
 * activity as view to both injected presenters, then builds the UI and wires listeners; onDestroy
 * detaches both. A resend goes through the send presenter and comes back in onVCodeSendSucc or
 * onVCodeSendFailed. The commit button calls fastLogin, whose outcome arrives in fastLoginSuccess
 * or fastLoginError. Both failure paths write into the one error label, which the input's
 * visible-change listener hides again.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountFastVeriCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.ui.widget.BLInputCountdownView;
import cn.com.broadlink.unify.app.account.view.IAccountFastVefiCodeView;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class AccountFastVerfiCodeActivitiy extends TitleActivity implements IAccountVerifyCodeView, IAccountFastVefiCodeView {

    @BLViewInject(id = R.id.v_verify_code, hintKey = R.string.common_account_input_verification_code)
    public BLInputCountdownView mVVerifyCode;

    @BLViewInject(id = R.id.tv_tel_number)
    public TextView mTipVerifyCode;

    @BLViewInject(id = R.id.tv_error_verification_code)
    public TextView mTvErrorVerificationCode;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_account_register_success_login_autton)
    public Button mBtCommit;

    /**
     * Set in onCreate from the "INTENT_NAME" extra; used for the tip text, the resend call and the
     * login call.
     */
    public String mPhoneOrEmail = null;
    /**
     * Set from the "INTENT_CODE" extra; it may arrive without a leading plus, which the commit
     * handler adds.
     */
    public String mCountryCode = null;

    @Inject
    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;

    @Inject
    public AccountFastVeriCodePresenter mAccountFastVeriCodePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the @Inject presenter fields, so this has to run before the attachView calls below
        // or they would hit null fields.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_fast_verficode);

        Intent intent = getIntent();
        mPhoneOrEmail = intent.getStringExtra("INTENT_NAME");
        mCountryCode = intent.getStringExtra("INTENT_CODE");

        mAccountSendVerifyCodePresenter.attachView(this);
        mAccountFastVeriCodePresenter.attachView(this);

        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView calls in onCreate, so each presenter is detached exactly once
        // per attach.
        mAccountSendVerifyCodePresenter.detachView();
        mAccountFastVeriCodePresenter.detachView();
    }

    /**
     * Also run again after a successful resend, so every step here must be safe to repeat.
     */
    private void initView() {
        setBackBlackVisible();
        setTitle(R.string.common_account_signup);
        // Restarts the input view's countdown; this happens on first show and after each
        // successful resend.
        mVVerifyCode.startCount();
        // Restricts the code field to a numeric keyboard.
        mVVerifyCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Splits the localized text around the inserted account so the account can be styled on
        // its own. Trailing empty strings are dropped: "Code sent to X" gives ["Code sent to "],
        // so parts[1] exists only when text follows the account.
        String[] parts = BLMultiResourceFactory.text(R.string.common_account_signup_enter_vercode_send, mPhoneOrEmail).split(Pattern.quote(mPhoneOrEmail));
        BLSpanUtils spanUtils = new BLSpanUtils();
        spanUtils.append(parts[0]).setForegroundColor(getResources().getColor(R.color.text_disable));
        spanUtils.append(mPhoneOrEmail).setBold().setForegroundColor(getResources().getColor(R.color.text_emphasis));
        if (parts.length > 1) {
            spanUtils.append(parts[1]).setForegroundColor(getResources().getColor(R.color.text_disable));
        }
        mTipVerifyCode.setText(spanUtils.create());
    }

    private void setListener() {
        // Any change clears a shown error and enables the commit button exactly when the callback
        // flag is true.
        mVVerifyCode.setVisiableListener(new BLInputCountdownView.OnVisibleChangeListener() {
            @Override
            public void onCallback(boolean isVisible) {
                mTvErrorVerificationCode.setVisibility(View.GONE);
                mBtCommit.setEnabled(isVisible);
            }
        });

        mVVerifyCode.setOnReSendClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Requests a new code for the same account and country code, passing null as the
                // third argument.
                mAccountSendVerifyCodePresenter.sendFastLoginVCode(mPhoneOrEmail,mCountryCode, null);
            }
        });

        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countryCodeQARegionCode = mCountryCode;
                // Adds a plus only when one is missing, so "44" becomes "+44" and "+44" is left as
                // is; a null code is passed on unchanged.
                if (countryCodeQARegionCode != null && !countryCodeQARegionCode.startsWith("+")) {
                    countryCodeQARegionCode =  "+".concat(countryCodeQARegionCode);
                }
                // Each click builds a new progress dialog and sends the text currently in the code
                // field.
                mAccountFastVeriCodePresenter.fastLogin(mPhoneOrEmail, countryCodeQARegionCode,
                        mVVerifyCode.getText(),BLProgressDialog.createDialog(AccountFastVerfiCodeActivitiy.this));

            }
        });
    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        // Rebuilds the screen, which restarts the countdown and redraws the tip text.
        initView();
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        // Shows the mapped error message; the visible-change listener hides it again.
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
        mTvErrorVerificationCode.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public void fastLoginError(BLLoginResult result) {
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
        mTvErrorVerificationCode.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public void fastLoginSuccess() {
        // Picks the next screen from server info: third-party binding when haveThreeParty is true,
        // otherwise family address setup.
        if (AppServiceManager.getInstance().serverInfo(this).haveThreeParty()) {
            Intent intent = new Intent(AccountFastVerfiCodeActivitiy.this, BindThirdAccountActivity.class);
            // Passes true under "INTENT_VALUE" to the binding screen.
            intent.putExtra("INTENT_VALUE", true);
            startActivity(intent);
            // Both branches finish this screen, so Back does not return to the code entry after
            // login.
            finish();
        }else {
            startActivity(new Intent(mApplication, FamilyCreateSelectAddressActivity.class));
            finish();
        }
    }

}
