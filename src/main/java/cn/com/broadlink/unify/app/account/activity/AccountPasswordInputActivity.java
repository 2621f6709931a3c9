/*
 * Screen where the user enters a verification code and a new password, either to reset the
 * password or to finish sign-up, chosen by the "INTENT_ACTION" extra. onCreate reads the account,
 * action and country code extras, starts a 60-second resend countdown, highlights the account in
 * the tip, wires listeners and attaches three presenters. Commit checks the password rule, then
 * calls the retrieve or register presenter. Results come back through the view interface methods
 * and lead to login, third-party binding or family creation. onDestroy cancels the timer and
 * detaches the presenters.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.VerificationCodeEditText;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.presenter.AccountRetrievePwdPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSignUpPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountTools;
import cn.com.broadlink.unify.app.account.view.IAccountRetrievePwdView;
import cn.com.broadlink.unify.app.account.view.IAccountSignUpView;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.common.picker.AppDataPicker;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Describe: Verification code and new password input for sign-up and password reset.
 */
public class AccountPasswordInputActivity extends TitleActivity implements IAccountRetrievePwdView,
    IAccountSignUpView, IAccountVerifyCodeView {

    /**
     * Expected values of the "INTENT_ACTION" extra; with any other value, resend and commit make
     * no request.
     */
    public static final String TYPE_RESET_PWD = "TYPE_RESET_PWD";
    public static final String TYPE_SIGN_UP = "TYPE_SIGN_UP";
    /**
     * Read from the intent in onCreate and null if the extra is missing; mPhoneOrEmail must be
     * non-null before initViews, since Pattern.quote throws on null.
     */
    public String mActionType = null;
    public String mPhoneOrEmail = null;
    public String mCountryCode = null;

    @BLViewInject(id = R.id.ed_vcode)
    public VerificationCodeEditText mETVCode;

    @BLViewInject(id = R.id.tv_verification_code_tip, textKey = R.string.common_verification_code_tip)
    public TextView mVerificationCodeTip;

    @BLViewInject(id = R.id.tv_error_verification_code)
    public TextView mTvErrorVerificationCode;

    @BLViewInject(id = R.id.tv_error_password)
    public TextView mTvErrorPassword;

    @BLViewInject(id = R.id.tv_new_password_hint, textKey = R.string.common_account_pw_rule_letter_number)
    public TextView mTVNewPasswordHint;

    @BLViewInject(id = R.id.tv_send_verify_code, textKey = R.string.common_account_register_send_verification_code)
    public TextView mSendVerifyCode;

    @BLViewInject(id = R.id.tv_tel_number)
    public TextView mTipVerifyCode;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_finish)
    public Button mBtCommit;


    @BLViewInject(id = R.id.v_account_pwd, hintKey = R.string.common_account_input_pw)
    public BLInputTextView mVAccountPwd;

    public BLProgressDialog mProgressDialog;

    public Timer                       mTimer;
    /**
     * Seconds left before resend is offered; set to 60 by startCount and decreased once per tick
     * on the UI thread.
     */
    public int                         mCountDownFlag;
    /**
     * Last completion state reported by the code field; combined with a non-empty password to
     * enable commit.
     */
    private boolean                    mCodeCompleted;

    /**
     * Each presenter field is set by AccountPasswordInputActivity_MembersInjector during
     * AndroidInjection.inject, which runs before attachView uses it.
     */
    public AccountRetrievePwdPresenter mAccountRetrievePwdPresenter;

    public AccountSignUpPresenter      mAccountSignUpPresenter;

    public AccountSendVerifyCodePresenter     mAccountSendVerifyCodePresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the presenter fields are set before any later
        // step of onCreate.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify_code);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_title_input_verification_code));
        setBackBlackVisible();
        mPhoneOrEmail = getIntent().getStringExtra("INTENT_NAME");
        mActionType = getIntent().getStringExtra("INTENT_ACTION");
        mCountryCode = getIntent().getStringExtra("INTENT_CODE");
        // initViews uses mPhoneOrEmail, so the extras must be read first.
        initViews();
        setListeners();
        /*
          Attach the presenters to this view.
         */
        mAccountRetrievePwdPresenter.attachView(this);
        mAccountSignUpPresenter.attachView(this);
        mAccountSendVerifyCodePresenter.attachView(this);
    }

    private void initViews() {
        //init tip verification code
        startCount();

        String str = BLMultiResourceFactory.text(R.string.common_account_signup_enter_vercode_send,mPhoneOrEmail);
        String[] s = str.split(Pattern.quote(mPhoneOrEmail));
        BLSpanUtils bdSpanUtils = new BLSpanUtils();
        bdSpanUtils.append(s[0]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        bdSpanUtils.append(mPhoneOrEmail).setForegroundColor(getResources().getColor(R.color.theme_normal));
        if (s.length > 1) {
            bdSpanUtils.append(s[1]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        }
        mTipVerifyCode.setText(bdSpanUtils.create());

        //init BLInputTextView
        mVAccountPwd.setPaddingLeft(0);
        // The Handler is created on the main thread, so the keyboard is shown on the UI thread 500
        // ms later, after the first code box can take focus.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mETVCode.getFirstView());
            }
        }, 500);
    }

    /**
     * Initialize the view event listener.
     */
    private void setListeners() {
        mETVCode.setOnTextChangeListener(new VerificationCodeEditText.Listener() {
            @Override
            public void onCompleted(boolean isCompleted) {
                mCodeCompleted = isCompleted;
                // Commit needs both a complete code and a non-empty password; the password
                // listener makes the same check from its side with mCodeCompleted.
                mBtCommit.setEnabled(isCompleted && !TextUtils.isEmpty(mVAccountPwd.getText()));
            }
        });

        mVAccountPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline is blue while focused or holding text, and grey only when both are
                // false.
                mVAccountPwd.setBackgroundResource(hasFocus || !TextUtils.isEmpty(mVAccountPwd.getText())
                    ? R.drawable.shape_blue_underline_bg
                    : R.drawable.shape_gray_underline_bg);
            }
        });
        mVAccountPwd.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean arg) {
                // arg is used here and below as the has-content flag of the password field.
                mVAccountPwd.setBackgroundResource(mVAccountPwd.getEditText().isFocused() || arg
                    ? R.drawable.shape_blue_underline_bg
                    : R.drawable.shape_gray_underline_bg);
                // Any edit hides a shown password error and brings back the rule hint, which
                // checkInputContent swaps the other way.
                mTvErrorPassword.setVisibility(View.GONE);
                mTVNewPasswordHint.setVisibility(View.VISIBLE);
                mBtCommit.setEnabled(arg && mCodeCompleted);
            }
        });

        /*
          The listener that send verification code.
         */
        mSendVerifyCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Reset resends a retrieve code; sign-up uses the phone form with country code
                // when isMobileSimple matches, otherwise the one-argument form.
                if (AccountPasswordInputActivity.TYPE_RESET_PWD.equals(mActionType)) {
                    mAccountSendVerifyCodePresenter.sendRetrieveVCode(mPhoneOrEmail);
                } else if (AccountPasswordInputActivity.TYPE_SIGN_UP.equals(mActionType)) {
                    if (BLRegexUtils.isMobileSimple(mPhoneOrEmail)) {
                        mAccountSendVerifyCodePresenter.retrySendRegVCode(mPhoneOrEmail, mCountryCode);
                    } else {

                        mAccountSendVerifyCodePresenter.retrySendRegVCode(mPhoneOrEmail);
                    }
                }
            }
        });


        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                checkInputContent();
            }
        });

    }

    private void checkInputContent() {

        String newPwd = mVAccountPwd.getText();

        // A password that fails AccountTools.isPassword shows the rule text as the error and sends
        // no request.
        if (!AccountTools.isPassword(newPwd)) {
            mTvErrorPassword.setVisibility(View.VISIBLE);
            mTvErrorPassword.setText(BLMultiResourceFactory.text(R.string.common_account_pw_rule_letter_number));
            mTVNewPasswordHint.setVisibility(View.GONE);
        } else {
            if (AccountPasswordInputActivity.TYPE_RESET_PWD.equals(mActionType)) {
                // The code is read from the field at submit time, so edits after completion are
                // used.
                mAccountRetrievePwdPresenter.retrievePassword(mPhoneOrEmail, mETVCode.getText(), newPwd);
            } else if (AccountPasswordInputActivity.TYPE_SIGN_UP.equals(mActionType)) {
                mAccountSignUpPresenter.regist(getString(R.string.app_name),mPhoneOrEmail,mCountryCode, mETVCode.getText(), newPwd);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops queued ticks from posting label updates after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Detach calls mirror the attachView calls in onCreate; the null checks guard against
        // injection not having set a field.
        if (mAccountRetrievePwdPresenter != null) {
            mAccountRetrievePwdPresenter.detachView();
        }
        if (mAccountSignUpPresenter != null) {
            mAccountSignUpPresenter.detachView();
        }
        if (mAccountRetrievePwdPresenter != null) {
            mAccountRetrievePwdPresenter.detachView();
        }
        if (mAccountSendVerifyCodePresenter != null) {
            mAccountSendVerifyCodePresenter.detachView();
        }
    }

    @Override
    public void errorVerificationCode() {
        // Code errors use their own text view, apart from the shared password error view used by
        // the other failure callbacks.
        mTvErrorVerificationCode.setText(BLMultiResourceFactory.text(R.string.common_account_vercode_error));
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetrievePwdFail(BLBaseResult baseResult) {
        mTvErrorPassword.setVisibility(View.VISIBLE);
        mTvErrorPassword.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onRetrievePwdSucc(String account, String pwd) {
        // After a successful reset the presenter logs in with the same account and new password,
        // using this dialog with the logging-in text.
        BLProgressDialog progressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_logging_in));
        mAccountRetrievePwdPresenter.loginIn(account, pwd, progressDialog);
    }


    @Override
    public void toCreateFamilyActivity() {
        AccountLoginSucceededTool.getInstance().toCreateFamily(AccountPasswordInputActivity.this);
    }

    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(AccountPasswordInputActivity.this);
    }



    @Override
    public void onSignUpFail(BLBaseResult baseResult) {
        mTvErrorPassword.setVisibility(View.VISIBLE);
        mTvErrorPassword.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onSignUpSucc(BLLoginResult baseResult) {
        // The sign-up event is recorded with the new user id before the toast and navigation.
        AppDataPicker.Account.eventSingUp(this, baseResult.getUserid());
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_login_successful));
        APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(this);
        // Third-party binding is offered only when the new UE flag is on and the server info lists
        // third-party accounts; finish() keeps Back from returning here. Otherwise the flow goes
        // to family creation.
        if (AppFunctionConfigs.account.isNewUeVersion() && appServerInfo.haveThreeParty()) {
            Intent intent = new Intent(this, BindThirdAccountActivity.class);
            intent.putExtra("INTENT_VALUE", true);
            startActivity(intent);
            finish();
        } else {
            toCreateFamilyActivity();
        }
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult baseResult) {
        mTvErrorPassword.setVisibility(View.VISIBLE);
        // A failed resend is shown under the password field, and the countdown is not restarted,
        // so the label keeps its current text.
        mTvErrorPassword.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult baseResult) {
        // A successful resend restarts the 60-second countdown through startCount, which drops any
        // running timer.
        startCount();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    @Override
    public void showLoading() {
        // The dialog is built once with the sending text and reused by later showLoading calls.
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_account_signup_sending));
        }
        mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void startCount() {
        // The old timer is cancelled first so two timers never decrement mCountDownFlag together.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mCountDownFlag = 60;
        // Ticks start at once and then repeat every 1000 ms: the first shows 59, the fifty-ninth
        // shows 1, and the sixtieth reaches 0, restores the send label and cancels the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {//定义不在主线程里面运行
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//在主线程交互
                        mCountDownFlag--;
                        // Values 1 to 60 show the countdown; 0 or below ends it.
                        if (mCountDownFlag > 0 && mCountDownFlag <= 60) {
                            mSendVerifyCode.setText(BLMultiResourceFactory.text(R.string.common_account_verification_code_count_down, mCountDownFlag));
                        } else {
                            mSendVerifyCode.setText(BLMultiResourceFactory.text(R.string.common_account_register_send_verification_code));
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }

                        }
                    }
                });


            }
        }, 0, 1000);
    }
}
