/*
 * Confirms a change of the account's phone number or email with a verification code. onCreate
 * reads the password, the new phone-or-email and the country code from the launching Intent, then
 * builds the highlighted hint, starts the countdown, wires the listeners and attaches both
 * presenters. The resend link and the commit button each pick the phone or email presenter call by
 * testing the value with BLRegexUtils.isMobileSimple. Presenter results come back through the two
 * view interfaces: failures show text in the error label, a successful send re-runs initViews, and
 * a successful change opens AccountInfoActivity with the new value.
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
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountModifyPhoneOrEmailPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.ui.widget.BLInputCountdownView;
import cn.com.broadlink.unify.app.account.view.IAccountModifyPhoneOrEmailView;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.regex.Pattern;

/**
 * 修改邮箱 和 手机号
 */
public class AccountBoundVerifyCodeActivity extends TitleActivity implements IAccountModifyPhoneOrEmailView, IAccountVerifyCodeView {

    /**
     * New phone number or email, read from the "INTENT_NAME" extra; it is also passed on to
     * AccountInfoActivity on success.
     */
    public String mPhoneOrEmail = null;

    /**
     * Country code from the "INTENT_CODE" extra, used only on the phone path.
     */
    public String mCountryCode = null;

    /**
     * Password from the "INTENT_VALUE" extra, sent with the code to either modify call.
     */
    public String mPassWord = null;

    @BLViewInject(hintKey = R.string.common_account_input_verification_code, id = R.id.v_verify_code)
    public BLInputCountdownView mVVerifyCode;

    @BLViewInject(id = R.id.tv_error)
    public TextView mErrorHint;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_finish)
    public Button mBtCommit;

    @BLViewInject(id = R.id.tv_tel_number)
    public TextView mTvTelNumber;

    /**
     * Set by AndroidInjection.inject in onCreate through
     * AccountBoundVerifyCodeActivity_MembersInjector; it must be set before attachView is called.
     */
    public AccountModifyPhoneOrEmailPresenter mAccountModifyPhoneOrEmailPresenter;

    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;

    /**
     * Starts the countdown and renders the hint with the account in bold emphasis colour.
     * onVCodeSendSucc calls it again, so each successful resend restarts the count and redraws the
     * hint.
     */
    private void initViews() {
        mVVerifyCode.startCount();
        mVVerifyCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        String tip = BLMultiResourceFactory.text(R.string.common_account_signup_enter_vercode_send, mPhoneOrEmail);

        String[] tips = tip.split(Pattern.quote(mPhoneOrEmail));
        BLSpanUtils sb = new BLSpanUtils();
        sb.append(tips[0]).setForegroundColor(getResources().getColor(R.color.text_disable));
        sb.append(mPhoneOrEmail).setBold().setForegroundColor(getResources().getColor(R.color.text_emphasis));
        if (tips.length > 1) {
            sb.append(tips[1]).setForegroundColor(getResources().getColor(R.color.text_disable));
        }

        mTvTelNumber.setText(sb.create());
    }


    private void setListeners() {
        mVVerifyCode.setVisiableListener(new BLInputCountdownView.OnVisibleChangeListener() {
            @Override
            public void onCallback(boolean isCountDown) {
                // 显示 已发送/显示 重新发送 手机号是否正确
                mErrorHint.setVisibility(View.GONE);
                // Commit follows the countdown view's flag, and any earlier error text is hidden
                // whenever that flag changes.
                mBtCommit.setEnabled(isCountDown);
            }
        });

        mVVerifyCode.setOnReSendClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A value that passes the simple mobile check is sent with the country code;
                // anything else goes through the email overload.
                if (BLRegexUtils.isMobileSimple(mPhoneOrEmail)) {
                    mAccountSendVerifyCodePresenter.sendModifyVCode(mPhoneOrEmail, mCountryCode);
                } else {
                    mAccountSendVerifyCodePresenter.sendModifyVCode(mPhoneOrEmail);
                }
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (BLRegexUtils.isMobileSimple(mPhoneOrEmail)) {
                    // The typed code is read at click time and sent with the stored password.
                    mAccountModifyPhoneOrEmailPresenter.modifyPhone(mPhoneOrEmail, mCountryCode, mVVerifyCode.getText(), mPassWord);
                } else {
                    mAccountModifyPhoneOrEmailPresenter.modifyEmail(mPhoneOrEmail, mVVerifyCode.getText(), mPassWord);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so both presenters exist before attachView is
        // called below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bound_account_verify);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_signup_get_verification_code));
        setBackBlackVisible();
        Intent mIntent = getIntent();
        mPassWord = mIntent.getStringExtra("INTENT_VALUE");
        mPhoneOrEmail = mIntent.getStringExtra("INTENT_NAME");
        mCountryCode = mIntent.getStringExtra("INTENT_CODE");
        // initViews reads mPhoneOrEmail, so the extras have to be read first.
        initViews();
        setListeners();
        mAccountModifyPhoneOrEmailPresenter.attachView(this);
        mAccountSendVerifyCodePresenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks let onDestroy finish even if the presenters were never injected.
        if (mAccountSendVerifyCodePresenter != null) {
            mAccountSendVerifyCodePresenter.detachView();
        }
        if (mAccountModifyPhoneOrEmailPresenter != null) {
            mAccountModifyPhoneOrEmailPresenter.detachView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Requests the soft keyboard for the code field each time the window regains focus.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mVVerifyCode.getEditText());
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onBoundFaild(BLBaseResult BLBaseResult) {
        mErrorHint.setVisibility(View.VISIBLE);
        // BLHttpErrCodeMsgUtils turns the result into the message shown under the field.
        mErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(BLBaseResult));
    }

    @Override
    public void onBoundSuccess(BLBaseResult vBLBaseResult) {
        Intent intent = new Intent();
        intent.setClass(this, AccountInfoActivity.class);
        // The new phone or email is handed on as "INTENT_VALUE"; this screen is not finished here.
        intent.putExtra("INTENT_VALUE", mPhoneOrEmail);
        startActivity(intent);
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult BLBaseResult) {
        initViews();

    }

    @Override
    public void onVCodeSendFailed(BLBaseResult BLBaseResult) {
        mErrorHint.setVisibility(View.VISIBLE);
        mErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(BLBaseResult));
    }
}
