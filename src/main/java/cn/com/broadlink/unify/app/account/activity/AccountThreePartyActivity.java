/*
 * Shows which third-party logins (Google, Apple, WeChat) are linked to the account and lets the
 * user link or unlink each one. The bind list comes in the launching Intent and is held in
 * mResult. initView repaints every row from it, and each bind or unbind callback updates mResult
 * and calls initView again. A row click checks isLinked: linked rows confirm and call
 * unbindOauthAccount with the stored third id, while unlinked rows show a consent dialog and start
 * sign-in through ThirdAccountAuthPresenter. Tokens come back through getTokenAndId or, for
 * WeChat, an EventBus WXAcessTokenResult, and both paths end in bindOauthAccount.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.data.ThirdPartyData;
import cn.com.broadlink.unify.app.account.data.WXAcessTokenResult;
import cn.com.broadlink.unify.app.account.presenter.AccountThreePartyPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;
import cn.com.broadlink.unify.app.account.view.IAccountThreePartyView;
import cn.com.broadlink.unify.app.account.view.IThirdAccountAuthView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountThreePartyActivity extends TitleActivity implements IAccountThreePartyView, IThirdAccountAuthView {

    /**
     * Handles the bind and unbind requests; it is injected in onCreate and must be set before
     * attachView is called there.
     */
    public AccountThreePartyPresenter mPresenter;

    /**
     * Runs the provider sign-ins. It needs attachView and init(this) in onCreate, and it receives
     * every onActivityResult this activity gets.
     */
    public ThirdAccountAuthPresenter mThirdAccountAuthPresenter;

    @BLViewInject(id = R.id.siv_google, textKey = R.string.common_account_info_google_account)
    public BLSingleItemView mSivGoogle;
    @BLViewInject(id = R.id.siv_apple, textKey = R.string.common_account_info_apple_id)
    public BLSingleItemView mSivApple;
    @BLViewInject(id = R.id.siv_wechat, textKey = R.string.common_account_info_wechat)
    public BLSingleItemView mSivWechat;
    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_account_info_click_unbind_account)
    public TextView         mTVHint;
    @BLViewInject(id = R.id.tv_appleId_link)
    public TextView         mTvAppleIdLink;
    @BLViewInject(id = R.id.tv_google_link)
    public TextView         mTvGoogleLink;

    /**
     * Current bind list. It is read from the Intent, replaced whole on bind success and edited in
     * place on unbind success. initView and isLinked call getBindInfos() on it without checking
     * mResult itself.
     */
    public BLBindInfoResult mResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the auth presenter sees each activity result, whatever its
        // request code.
        mThirdAccountAuthPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because mPresenter and mThirdAccountAuthPresenter are null
        // until it runs and the next two lines use them.
        AndroidInjection.inject(this);
        mPresenter.attachView(this);
        mThirdAccountAuthPresenter.attachView(this);
        // Registration lets onWXResult receive the WeChat token event; onDestroy unregisters,
        // pairing this call.
        EventBus.getDefault()
            .register(this);
        setContentView(R.layout.activity_account_three_party);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_third_pary));
        setBackBlackVisible();

        // initData must run before initView, because initView reads mResult.
        initData();
        initView();
        setListener();

        mThirdAccountAuthPresenter.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each step of onCreate: both presenters are detached and the EventBus registration
        // is removed.
        mPresenter.detachView();
        mThirdAccountAuthPresenter.detachView();
        EventBus.getDefault()
            .unregister(this);
    }

    private void initData() {
        // The caller must put a BLBindInfoResult under this key. If it is absent, mResult is null
        // and the first getBindInfos() call in initView fails.
        mResult = getIntent().getParcelableExtra("INTENT_DATA");
    }

    /**
     * Rebuilds all three rows from scratch on every call. Each row is first reset to the unlinked
     * wording, then rows whose thirdtype appears in mResult are overwritten. An entry removed from
     * the list therefore shows as unlinked on the next call.
     */
    private void initView() {

        APPServerInfo APPServerInfo = AppServiceManager.getInstance()
            .serverInfo(this);

        // A row appears only when the current server info offers that provider.
        mSivGoogle.setVisibility(APPServerInfo.haveGoogle());
        mSivApple.setVisibility(APPServerInfo.haveApple());
        mSivWechat.setVisibility(APPServerInfo.haveWechat());

        // The Apple link text is always hidden here, while the Google one follows haveGoogle().
        mTvAppleIdLink.setVisibility(View.GONE);
        mTvGoogleLink.setVisibility(APPServerInfo.haveGoogle() ? View.VISIBLE : View.GONE);

        // Both link texts fill the same check string with the provider's display name and are
        // underlined.
        mTvAppleIdLink.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_account_third_party_link_account_check, BLMultiResourceFactory.text(R.string.common_account_info_apple_id))).setUnderline()
            .setUnderline()
            .create());
        mTvGoogleLink.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_account_third_party_link_account_check, BLMultiResourceFactory.text(R.string.common_account_info_google_account))).setUnderline()
            .setUnderline()
            .create());

        // Baseline for every row: the de-link value and the "option_unlink" label. The loop below
        // replaces these only for linked providers.
        mSivGoogle.setValue(BLMultiResourceFactory.text(R.string.common_account_de_link));
        mSivApple.setValue(BLMultiResourceFactory.text(R.string.common_account_de_link));
        mSivWechat.setValue(BLMultiResourceFactory.text(R.string.common_account_de_link));

        mSivGoogle.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_unlink, BLMultiResourceFactory.text(R.string.common_account_info_google_account)));
        mSivApple.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_unlink, BLMultiResourceFactory.text(R.string.common_account_info_apple_id)));
        mSivWechat.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_unlink, BLMultiResourceFactory.text(R.string.common_account_info_wechat)));
        // With a null list all three rows stay at the baseline. Matching is exact and
        // case-sensitive on "google", "apple" and "wechat", other types are skipped, and a
        // repeated type just writes the same text again.
        if (mResult.getBindInfos() != null) {
            for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
                if (bindInfo.getThirdtype()
                    .equals("google")) {
                    mSivGoogle.setValue(BLMultiResourceFactory.text(R.string.common_account_info_thirdpt_unbind));
                    mSivGoogle.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_linked, BLMultiResourceFactory.text(R.string.common_account_info_google_account)));
                } else if (bindInfo.getThirdtype()
                    .equals("apple")) {
                    mSivApple.setValue(BLMultiResourceFactory.text(R.string.common_account_info_thirdpt_unbind));
                    mSivApple.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_linked, BLMultiResourceFactory.text(R.string.common_account_info_apple_id)));
                } else if (bindInfo.getThirdtype()
                    .equals("wechat")) {
                    mSivWechat.setValue(BLMultiResourceFactory.text(R.string.common_account_info_thirdpt_unbind));
                    mSivWechat.setText(BLMultiResourceFactory.text(R.string.common_account_account_option_linked, BLMultiResourceFactory.text(R.string.common_account_info_wechat)));
                }
            }
        }
    }

    /**
     * All three rows follow one pattern. When linked, a confirm dialog leads to an unbind request;
     * otherwise a consent dialog leads to provider sign-in.
     */
    private void setListener() {
        mSivGoogle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The branch is chosen from the current mResult, so once a bind or unbind callback
                // updates it, the same row switches behaviour.
                if (isLinked("google")) {
                    BLAlertDialog dialog = BLAlertDialog.Builder(AccountThreePartyActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_google_account)))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                // Sends the third id of the first "google" entry only. The break
                                // stops further requests even if the list holds several such
                                // entries.
                                for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
                                    if (bindInfo.getThirdtype()
                                        .equals("google")) {
                                        mPresenter.unbindOauthAccount("google", bindInfo.getThirdid());
                                        break;
                                    }
                                }
                            }
                        });
                    // Cancel has no listener, so only the confirm button sends a request.
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
                } else {
                    // The type selects the sign-in method in bound3rdAccount, and the name goes
                    // into the dialog title.
                    ThirdPartyData thirdPartyData = new ThirdPartyData();
                    thirdPartyData.setThirdType("google");
                    thirdPartyData.setThirdPartyName(BLMultiResourceFactory.text(R.string.common_third_party_login_google_account));
                    bound3rdAccount(thirdPartyData);
                }
            }
        });
        mSivApple.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Same flow as the Google row, keyed on "apple".
                if (isLinked("apple")) {
                    BLAlertDialog dialog = BLAlertDialog.Builder(AccountThreePartyActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_apple_id)))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
                                    if (bindInfo.getThirdtype()
                                        .equals("apple")) {
                                        mPresenter.unbindOauthAccount("apple", bindInfo.getThirdid());
                                        break;
                                    }
                                }
                            }
                        });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
                } else {

                    ThirdPartyData thirdPartyData = new ThirdPartyData();
                    thirdPartyData.setThirdType("apple");
                    thirdPartyData.setThirdPartyName(BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id));
                    bound3rdAccount(thirdPartyData);
                }
            }
        });
        mSivWechat.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Same flow again, keyed on "wechat". The display name below uses
                // common_account_info_wechat rather than a common_third_party_login string.
                if (isLinked("wechat")) {
                    BLAlertDialog dialog = BLAlertDialog.Builder(AccountThreePartyActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_wechat)))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
                                    if (bindInfo.getThirdtype()
                                        .equals("wechat")) {
                                        mPresenter.unbindOauthAccount("wechat", bindInfo.getThirdid());
                                        break;
                                    }
                                }
                            }
                        });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                        .show();
                } else {
                    ThirdPartyData thirdPartyData = new ThirdPartyData();
                    thirdPartyData.setThirdType("wechat");
                    thirdPartyData.setThirdPartyName(BLMultiResourceFactory.text(R.string.common_account_info_wechat));
                    bound3rdAccount(thirdPartyData);
                }
            }
        });

        mTvAppleIdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both link texts hand this activity to the presenter, which takes the action.
                mPresenter.toAppleIdAccountBound(AccountThreePartyActivity.this);
            }
        });

        mTvGoogleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toGoogleAccountBound(AccountThreePartyActivity.this);
            }
        });
    }

    /**
     * Only starts sign-in and does not bind anything. The title is formatted with the app name and
     * the provider name. On Continue, "google" and "apple" pass this activity to their auth call,
     * "wechat" calls wxLogin() with no argument, and any other type does nothing. Binding happens
     * later, in getTokenAndId or onWXResult.
     */
    private void bound3rdAccount(ThirdPartyData thirdPartyData) {
        String title = BLMultiResourceFactory.text(R.string.common_account_third_party_link_pop_up_title, BLMultiResourceFactory.text(R.string.app_name), thirdPartyData.getThirdPartyName());
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(BLMultiResourceFactory.text(R.string.common_account_third_party_link_pop_up_content))
            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_continue), new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    if (thirdPartyData.getThirdType()
                        .equals("google")) {
                        mThirdAccountAuthPresenter.authGoogle(AccountThreePartyActivity.this);
                    } else if (thirdPartyData.getThirdType()
                        .equals("apple")) {
                        mThirdAccountAuthPresenter.authApple(AccountThreePartyActivity.this);
                    } else if (thirdPartyData.getThirdType()
                        .equals("wechat")) {
                        mThirdAccountAuthPresenter.wxLogin();
                    }
                }
            });

        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
            .show();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Each call builds a new dialog; no instance is cached here.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onGoogleUnbindSuccess() {
        // Edits the local list instead of reading it again, then repaints. Removing from a
        // java.util list inside its for-each loop and continuing would throw
        // ConcurrentModificationException, so the loop stops right after the one removal.
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_info_unbind_complete));
        for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
            if (bindInfo.getThirdtype()
                .equals("google")) {
                mResult.getBindInfos()
                    .remove(bindInfo);
                break;
            }
        }
        initView();
    }

    @Override
    public void onAppleUnbindSuccess() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_info_unbind_complete));
        // Same in-place removal as the Google case, for the first "apple" entry.
        for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
            if (bindInfo.getThirdtype()
                .equals("apple")) {
                mResult.getBindInfos()
                    .remove(bindInfo);
                break;
            }
        }
        initView();
    }

    @Override
    public void onWeChatUnbindSuccess() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_info_unbind_complete));
        // Same in-place removal, for the first "wechat" entry.
        for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
            if (bindInfo.getThirdtype()
                .equals("wechat")) {
                mResult.getBindInfos()
                    .remove(bindInfo);
                break;
            }
        }
        initView();
    }

    @Override
    public void onGoogleBindSuccess(BLBindInfoResult result) {
        // Replaces the whole list with the one passed in and repaints before showing the dialog.
        // The message is formatted with the provider name in both slots.
        mResult = result;
        initView();
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_account_info_google_account), BLMultiResourceFactory.text(R.string.common_account_info_google_account)));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null)
            .show();
    }

    @Override
    public void onWeChatBindSuccess(BLBindInfoResult result) {
        // Same as the Google bind success, with the WeChat name.
        mResult = result;
        initView();
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_account_info_wechat), BLMultiResourceFactory.text(R.string.common_account_info_wechat)));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null)
            .show();
    }

    @Override
    public void onAppleBindSuccess(BLBindInfoResult result) {
        // Same as the Google bind success, with the Apple ID name.
        mResult = result;
        initView();
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_account_info_apple_id), BLMultiResourceFactory.text(R.string.common_account_info_apple_id)));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null)
            .show();
    }

    /**
     * With the EventBus default thread mode, this runs on the thread that posted the event.
     */
    @Subscribe
    public void onWXResult(WXAcessTokenResult result) {
        if (result != null) {
            // A null event or a non-zero errcode is dropped with no message shown. Otherwise the
            // openid and access token are bound under "wechat".
            if (result.getErrcode() == 0) {
                mPresenter.bindOauthAccount("wechat", result.getOpenid(), result.getAccess_token());
            }
        }
    }

    @Override
    public void getTokenAndId(String thirdType, String openid, String tokenAndId) {
        // Both provider sign-ins end here. The type comes from the auth presenter, and the third
        // argument is sent as the token.
        mPresenter.bindOauthAccount(thirdType, openid, tokenAndId);
    }

    @Override
    public void getGoogleTokenFailed() {
        // Shown when Google sign-in yields no token; rows and mResult are left unchanged.
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
            .setMessage(BLMultiResourceFactory.text(R.string.common_account_binding_failed_check_network, BLMultiResourceFactory.text(R.string.common_third_party_login_google_account)));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), null)
            .show();
    }

    /**
     * True when any entry's thirdtype equals thirdType exactly; a null list gives false. mResult
     * itself must be non-null.
     */
    public boolean isLinked(String thirdType) {
        boolean isLinked = false;
        if (mResult.getBindInfos() != null) {
            for (BLBindInfoResult.BindInfo bindInfo : mResult.getBindInfos()) {
                if (bindInfo.getThirdtype()
                    .equals(thirdType)) {
                    isLinked = true;
                    break;
                }
            }
        }
        return isLinked;
    }
}
