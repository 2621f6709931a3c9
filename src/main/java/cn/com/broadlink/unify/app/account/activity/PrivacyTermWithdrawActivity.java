/*
 * Shows the account privacy policy page in a web view with one bottom button whose job depends on
 * an intent flag. In withdraw mode, the default, the button opens a confirm dialog. Confirming
 * logs out through the injected presenter, stores false under "show_pricy_dialog" and restarts the
 * app at the login screen in a fresh task. In agree mode the button only returns RESULT_OK to the
 * caller and closes. The presenter must be injected before initView attaches this activity to it
 * as the view, which also makes the activity its progress-dialog provider.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;

import dagger.android.AndroidInjection;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class PrivacyTermWithdrawActivity extends BaseCordovaActivity implements
IProgressDialogMvpView{

    public AccountLogoutPresenter mAccountInfoPresenter;
    @BLViewInject(id = R.id.ll_btn)
    public LinearLayout mLLBtn;
    @BLViewInject(id = R.id.tv_content)
    public TextView mTvContent;
    @BLViewInject(id = R.id.bt_commit,textKey = R.string.common_general_withdraw_authorization)
    public Button mBtCommit;
    public boolean mPrivacyTermWithdraw = true;
    public String mAccount;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls attachView on the injected presenter; otherwise
        // that field is still null.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_account_privacy_withdraw);
        setTitle(R.string.common_account_privacy_ptivacyterms);
        // Safe to register before the mode flag is read below, because the click handler reads
        // mPrivacyTermWithdraw at click time, not now.
        setListener();
        // A missing extra yields true, so callers that pass nothing get withdraw mode.
        mPrivacyTermWithdraw = getIntent().getBooleanExtra("INTENT_PIVACY_TERAM_WITHDRAW", true);
        mAccount = getIntent().getStringExtra("INTENT_ACCOUNT");
        initView();
    }

    private void initView() {
        removeLeftAllViews();
        setBackBlackVisible();
        loadUrl(OnlineH5UrlManager.getInstance().url(OnlineH5Ids.PRIVACY_POLICY_ACCOUNT));
        mAccountInfoPresenter.attachView(this);
        // When the caller passed no account, or an empty one, the cached user's account is taken
        // instead.
        if (TextUtils.isEmpty(mAccount)){
            mAccount = BLAccountCacheHelper.userInfo().getAccount();
        }
        // Reserves 60dp at the bottom of the web view, converted to pixels for this screen's
        // density.
        mBLWebView.setPadding(0,0,0,BLConvertUtils.dip2px(this, 60.0F));
        // The label follows the mode: "withdraw authorization" when true, "read and agree" when
        // false.
        mBtCommit.setText(BLMultiResourceFactory.text(mPrivacyTermWithdraw 
            ? R.string.common_general_withdraw_authorization : R.string.common_account_button_read_and_agree));

    }

    private void setListener() {
        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPrivacyTermWithdraw){
                    withdrawHint();
                }else{
                    // Agree path: the caller receives RESULT_OK with no data extras.
                    setResult(RESULT_OK);
                    back();
                }
            }
        });
    }
    private void withdrawHint() {
        BLAlertDialog.Builder(this).setTitle(BLMultiResourceFactory.text(R.string.common_general_withdraw_privacy_term))
                .setMessage(BLMultiResourceFactory.text(R.string.common_general_withdraw_privacy_term_tip))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                    new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            // Nothing below runs until the presenter calls finish on this
                            // listener.
                            mAccountInfoPresenter.loginOut(new AccountLogoutPresenter.LogoutListener() {
                                @Override
                                public void finish() {
                                    BLPreferencesUtils.putBoolean(PrivacyTermWithdrawActivity.this,
                                        "show_pricy_dialog", false);
                                    Intent intent = new Intent(mApplication, AccountLoginActivity.class);
                                    // Together these flags remove every activity already in the
                                    // task, so Back from the login screen cannot return to account
                                    // pages.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    back();
                                }
                            });

                }
            }).show();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call rather than reusing one.
        return BLProgressDialog.createDialog(this);
    }
}
