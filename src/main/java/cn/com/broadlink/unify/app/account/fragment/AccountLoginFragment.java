/*
 * Runs the sign-in screen. It pre-fills the account field, enables the submit button only while
 * both fields hold text, checks that the account looks like a phone number or email, and then
 * passes account and password to the injected presenter. The presenter is attached in
 * onViewCreated and detached in onDestroy. The IAccountLoginView methods at the end move on to the
 * home page or to family creation, show a dialog after too many failed attempts, and build the
 * progress dialog. Links open sign-up and password reset; the reset screen receives the typed
 * account.
 */
package cn.com.broadlink.unify.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermActivity;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.presenter.AccountLoginPresenter;
import cn.com.broadlink.unify.app.account.view.IAccountLoginView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

public class AccountLoginFragment extends BaseFragment implements IAccountLoginView {

    @BLViewInject(id = R.id.tv_account_no_account, textKey = R.string.common_account_signin_no_account)
    public TextView        mTvNoAccount;
    @BLViewInject(id = R.id.tv_sign_up)
    public TextView        mTvSignUp;
    @BLViewInject(id = R.id.tv_forget, textKey = R.string.common_account_signin_forget_password)
    public TextView        mTvForget;
    @BLViewInject(id = R.id.v_account_id, hintKey = R.string.common_account_input_id)
    public BLInputTextView mVAccountId;

    @BLViewInject(id = R.id.v_account_pwd, hintKey = R.string.common_account_input_pw)
    public BLInputTextView mVAccountPwd;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_account_signin_button_signin)
    public Button mBtCommit;

    @Inject
    public AccountLoginPresenter mAccountLoginPresenter;
    @Inject
    public BLEndpointDataManager mEndpointDataManager;

    @Override
    public int provideLayout() {
        return R.layout.fragment_account_login;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injecting in onAttach fills mAccountLoginPresenter before onViewCreated calls attachView
        // on it.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from holding this destroyed view. The null check skips the
        // call when injection never set the field.
        if (mAccountLoginPresenter != null) {
            mAccountLoginPresenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAccountLoginPresenter.attachView(this);
        // The prefill comes from the host activity's intent, not from fragment arguments.
        initAccountView(getActivity().getIntent());
        setListener();
    }


    /**
     * The INTENT_ACCOUNT extra takes priority over the cached account. If both are empty, the
     * field keeps whatever it already had. The sign-up label is always rebuilt as underlined
     * localized text.
     */
    public void initAccountView(Intent data) {
        String account = data.getStringExtra("INTENT_ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            mVAccountId.setText(account);
        } else if (!TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getAccount())) {
            mVAccountId.setText(BLAccountCacheHelper.userInfo().getAccount());
        }
        mTvSignUp.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_account_sign_up)).setUnderline().create());
    }

    private void setListener() {
        mVAccountId.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // Each field's listener checks the other field, so the button is enabled only
                // while both are non-empty. For example, an ID with an empty password leaves it
                // disabled.
                mBtCommit.setEnabled(hasContent && !TextUtils.isEmpty(mVAccountPwd.getText()));
            }
        });

        mVAccountPwd.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mBtCommit.setEnabled(hasContent && !TextUtils.isEmpty(mVAccountId.getText()));
            }
        });

        mVAccountPwd.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles Send, Done, or the release of the Enter key. These return true even when
                // a field is empty, which consumes the event without a login. Any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction())) {
                    if (!TextUtils.isEmpty(mVAccountId.getText().toString()) && !TextUtils.isEmpty(mVAccountPwd.getText().toString())) {
                        loginAccount();
                    }
                    return true;
                }
                return false;
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                loginAccount();
            }
        });

        mTvSignUp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(mApplication, PrivacyTermActivity.class));
            }
        });
        mTvForget.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                toAccountResetActivity();
            }
        });
    }

    private void toAccountResetActivity() {
        Intent intent = new Intent(mApplication, AccountResetPasswordActivity.class);
        // Sends the current account text under the same extra key that initAccountView reads.
        intent.putExtra("INTENT_ACCOUNT", mVAccountId.getText());
        startActivity(intent);
    }

    private void loginAccount() {
        String account = mVAccountId.getText();
        // The account passes if either the phone or the email matcher accepts it. Otherwise a
        // toast is shown and the presenter is not called.
        if (!BLRegexUtils.isMobileSimple(account) && !BLRegexUtils.isEmail(account)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_phone_or_email_format_error));
            return;
        }
        String pwd = mVAccountPwd.getText();
        mAccountLoginPresenter.login(account, pwd);
    }


    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(getActivity());
    }

    @Override
    public void toCreateFamilyActivity() {
        startActivity(new Intent(mApplication, FamilyCreateSelectAddressActivity.class));
    }

    @Override
    public void loginErrorTooManyTimes() {
        // The cancel button has no listener, so it only closes the dialog. The confirm button
        // opens the password reset screen with the typed account.
        BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory.text(R.string.common_account_getpassword_multiple_input_pw_error)).setCacelButton(BLMultiResourceFactory.text(R.string.common_account_getpassword_try_again), null).setConfimButton(BLMultiResourceFactory.text(R.string.common_account_getpassword_reset_password), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                toAccountResetActivity();
            }

        }).show();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // A new dialog is built on each call.
        return BLProgressDialog.createDialog(getActivity(), BLMultiResourceFactory.text(R.string.common_general_logging_in));
    }

}
