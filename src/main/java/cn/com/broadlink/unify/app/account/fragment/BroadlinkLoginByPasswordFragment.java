/*
 * Fragment for signing in with an account and password, acting as the view for the login
 * presenter. Dagger fills the presenter in onAttach, onViewCreated attaches it and fills the
 * account field, and onDestroy detaches it, so that order must hold. Typing, focus, keyboard and
 * button events check the input and call loginAccount, which validates the account format and
 * hands both fields to the presenter. The presenter then calls back the view methods at the bottom
 * to show errors or to open the next screen: family creation, third-party binding, server
 * selection or the home page.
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

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;
import cn.com.broadlink.unify.app.account.activity.BindThirdAccountActivity;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.SelectServerActivity;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.presenter.BroadlinkAccountLoginPresenter;
import cn.com.broadlink.unify.app.account.view.IBroadlinkAccountLoginView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

public class BroadlinkLoginByPasswordFragment extends BaseFragment implements IBroadlinkAccountLoginView {

    @BLViewInject(id = R.id.iv_top_logo, textKey = R.string.common_account_login_by_account_password)
    public TextView mTVLoginTips;

    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_account_signin_button_signin)
    public Button mBtCommit;

    @BLViewInject(id = R.id.tv_forget, textKey = R.string.common_account_signin_forget_password)
    public TextView mTvForget;

    @BLViewInject(id = R.id.tv_account_no_account, textKey = R.string.common_account_signin_no_account)
    public TextView mTvNoAccount;

    @BLViewInject(id = R.id.tv_login_by_vcode, textKey = R.string.common_account_login_by_vcode)
    public TextView mTvLoginByVCode;

    @BLViewInject(id = R.id.v_account_id, hintKey = R.string.common_account_input_id)
    public BLInputTextView mVAccountId;

    @BLViewInject(id = R.id.v_account_pwd, hintKey = R.string.common_account_input_pw)
    public BLInputTextView mVAccountPwd;

    /**
     * Read from the fragment arguments in onCreate and applied last in initAccountView, so it
     * overrides both the intent extra and the cached account.
     */
    public String mDefaultAccount;

    /**
     * Set by the members injector during onAttach, so it is non-null by onViewCreated; onDestroy
     * still checks for null before detaching.
     */
    public BroadlinkAccountLoginPresenter mBroadlinkAccountLoginPresenter;

    @Override
    public int provideLayout() {
        return R.layout.fragment_broadlink_login_by_password;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to run here, before onViewCreated, because attachView below dereferences
        // the injected presenter.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDefaultAccount = bundle.getString("INTENT_ACCOUNT");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadlinkAccountLoginPresenter != null) {
            mBroadlinkAccountLoginPresenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBroadlinkAccountLoginPresenter.attachView(this);

        // Reads the host activity's intent, not this fragment's arguments; the arguments were
        // already read into mDefaultAccount in onCreate.
        initAccountView(getActivity().getIntent());

        setListener();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    public void initAccountView(Intent intent) {

        String account = intent.getStringExtra("INTENT_ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            mVAccountId.setText(account);
        } else if (!TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getAccount())) {
            mVAccountId.setText(BLAccountCacheHelper.userInfo().getAccount());
        }

        mVAccountId.setPaddingLeft(0);
        mVAccountPwd.setPaddingLeft(0);
        if (!TextUtils.isEmpty(mDefaultAccount)) {
            mVAccountId.setText(mDefaultAccount);
        }
    }

    /**
     * The null check lets this be called before the injected views exist, in which case the
     * account is silently dropped.
     */
    public void refreshAccountView(String account) {
        if (mVAccountId != null) {
            mVAccountId.setText(account);
        }
    }

    private void setListener() {

        //输入框获取焦点变换底部状态
        mVAccountId.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline stays blue while the field has focus or holds text, and turns gray
                // only when it has neither.
                mVAccountId.setBackgroundResource((hasFocus || !TextUtils.isEmpty(mVAccountId.getText()))
                        ? R.drawable.shape_blue_underline_bg :
                        R.drawable.shape_gray_underline_bg);
            }
        });
        mVAccountPwd.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mVAccountPwd.setBackgroundResource((hasFocus || !TextUtils.isEmpty(mVAccountPwd.getText()))
                        ? R.drawable.shape_blue_underline_bg :
                        R.drawable.shape_gray_underline_bg);
            }
        });

        //验证码登录
        mTvLoginByVCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ((BroadlinkAccountLoginActivity) getActivity()).
                        switchFragment("TAB_LOGIN_BY_VCODE", mVAccountId.getText());
            }
        });

        //账号内容监听
        mVAccountId.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasText) {
                mVAccountId.setBackgroundResource((mVAccountId.getEditText().isFocused() || hasText)
                        ? R.drawable.shape_blue_underline_bg : R.drawable.shape_gray_underline_bg);
                // Each field's listener checks its own new state plus the other field's text, so
                // the button is enabled only when both fields are non-empty.
                mBtCommit.setEnabled(hasText && !TextUtils.isEmpty(mVAccountPwd.getText()));
            }
        });
        mVAccountPwd.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasText) {
                mVAccountPwd.setBackgroundResource((mVAccountPwd.getEditText().isFocused() || hasText)
                        ? R.drawable.shape_blue_underline_bg : R.drawable.shape_gray_underline_bg);
                mBtCommit.setEnabled(hasText && !TextUtils.isEmpty(mVAccountId.getText()));
            }
        });

        mVAccountPwd.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the Done or Send IME actions, or a hardware Enter on key-up only; Enter
                // key-down falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                        || (null != event
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction())) {
                    // The keyboard path bypasses the disabled button, so the same both-non-empty
                    // guard is repeated here; the event is consumed even when nothing is sent.
                    if (!TextUtils.isEmpty(mVAccountId.getText()) && !TextUtils.isEmpty(mVAccountPwd.getText())) {
                        loginAccount();
                    }
                    return true;
                }
                return false;
            }
        });

        //提交
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                loginAccount();
            }
        });

        //忘记密码
        mTvForget.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                toAccountResetActivity();
            }
        });
    }

    private void loginAccount() {
        String account = mVAccountId.getText();
        // The account must pass the simple mobile check or the email check; for example "abc"
        // fails both, so a format toast is shown and no request is made.
        if (!BLRegexUtils.isMobileSimple(account) && !BLRegexUtils.isEmail(account)) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_phone_or_email_format_error));
            return;
        }

        // A new progress dialog is created for each attempt and owned by the presenter; the
        // outcome returns through loginError or the navigation callbacks.
        mBroadlinkAccountLoginPresenter.login(account, mVAccountPwd.getText(),
                BLProgressDialog.createDialog(getActivity()));
    }

    private void toAccountResetActivity() {
        Intent intent = new Intent(mApplication, AccountResetPasswordActivity.class);
        // Passes the current account text so the reset screen can start from it.
        intent.putExtra("INTENT_ACCOUNT", mVAccountId.getText());
        startActivity(intent);
    }

    private void showNoAccountDialog() {
        // The unregistered-account message is formatted with the title of the currently selected
        // server, resolved through the multi-language resources.
        String msg = BLMultiResourceFactory.text(R.string.common_account_input_account_unregistered,
                BLMultiResourceFactory.text(AppServiceManager.getInstance().serverInfo(getActivity()).getTitle()));
        BLAlertDialog dialog = BLAlertDialog.Builder(getActivity()).setMessage(msg);
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    @Override
    public void queryBindInfoError(BLBindInfoResult result) {
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    @Override
    public void loginError(BLBaseResult result) {
        // Only statuses -1008 and -1054 get the unregistered-account dialog; a null result or any
        // other status falls to the generic error toast.
        if (null != result && (result.getStatus() == -1008 || result.getStatus() == -1054)) {
            showNoAccountDialog();
        } else {
            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
        }
    }

    @Override
    public void toCreateFamilyActivity() {
        startActivity(new Intent(mApplication, FamilyCreateSelectAddressActivity.class));
    }

    @Override
    public void toBindThirdAccountActivity(List<BLBindInfoResult.BindInfo> list) {
        // When the server supports third-party accounts, family data is downloaded only if the
        // list is non-null and the account ways contain its bind infos; otherwise the binding
        // screen opens with INTENT_VALUE true and the host finishes. Servers without third-party
        // support always go straight to the download.
        if (AppServiceManager.getInstance().serverInfo(getActivity()).haveThreeParty()) {
            if (list != null && AppServiceManager.getInstance().isAccountWaysContainsBindInfos(getActivity(), list)) {
                mBroadlinkAccountLoginPresenter.downloadFamilyData(BLProgressDialog.createDialog(getActivity()));
            } else {
                Intent intent = new Intent(getActivity(), BindThirdAccountActivity.class);
                intent.putExtra("INTENT_VALUE", true);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            mBroadlinkAccountLoginPresenter.downloadFamilyData(BLProgressDialog.createDialog(getActivity()));
        }
    }

    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(getActivity());
    }

    @Override
    public void toSelectLoginServerActivity(ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean>
                                                    acrossclusteruserlistBeanArrayList) {
        Intent intent = new Intent();
        // Sends the cross-cluster user list and the typed account to server selection, then
        // finishes the host so Back does not return to this login.
        intent.putParcelableArrayListExtra("INTENT_DATA", acrossclusteruserlistBeanArrayList);
        intent.putExtra("INTENT_ACCOUNT", mVAccountId.getText());
        intent.setClass(getActivity(), SelectServerActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void queryAccrossClusterUserInfoError(BLBaseResult result) {
        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

}
