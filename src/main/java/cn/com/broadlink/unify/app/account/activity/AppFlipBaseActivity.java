/*
 * Provides a shared consent screen for granting another app access. Subclasses supply the texts,
 * client id, redirect URI and the reject and unsupported handling, while this class builds the
 * layout, wires the buttons and takes view callbacks from an AppFlipPresenter. onCreate builds the
 * views from the hooks, and each onResume asks the presenter for user info, whose success callback
 * fills the title and account line; the authorize button then calls authCode. When the presenter
 * reports no login or an expired session, the login screen is opened for a result, and the next
 * onResume fetches user info again.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AppFlipPresenter;
import cn.com.broadlink.unify.app.account.view.IGoogleAppFlipMvpView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public abstract class AppFlipBaseActivity extends TitleActivity implements IGoogleAppFlipMvpView {


    /**
     * Created and attached in onCreate and detached in onDestroy; the view callbacks below are how
     * it reaches this screen.
     */
    public AppFlipPresenter mAppFlipPresenter;

    /**
     * Request code for the login screen; no onActivityResult is handled here, and the refresh
     * happens through onResume instead.
     */
    public static final int REQ_LOGIN_RESULT = 100;

    /**
     * app名称
     */
    public TextView mTvAppName;

    /**
     * 账户手机号、邮箱
     */
    public TextView mTvAppAccount;

    /**
     * 授权标题
     */
    public TextView mTvTitle;

    /**
     * 授权描述
     */
    public TextView mTvTips;

    /**
     * 取消授权描述
     */
    public TextView mTvCancelAuth;
    /**
     * app logo
     */
    public ImageView mIvAppLogo;

    public Button mBtnAuth;
    public Button mBtnDenyAuth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBlackVisible();
        setTitle(pageTitle());
        // The layout must be set before findView, and findView must run before initView and
        // setListener, since both use the looked-up views.
        setContentView(R.layout.activity_google_appflip);
        mAppFlipPresenter = new AppFlipPresenter();
        mAppFlipPresenter.attachView(this);
        mAppFlipPresenter.initData(getIntent());
        findView();
        initView();
        setListener();
    }

    public abstract String pageTitle();

    public abstract String authTitle(String account);

    public abstract String authDescribe();

    /**
     * Default OAuth response type, sent with every authCode request; subclasses may override it.
     */
    public String responseType() {
        return "code";
    }

    public abstract String clientId();

    public abstract String redirectUri();

    /**
     * app是否支持扯流
     */
    public boolean supportAuth() {
        // Reports unsupported both when there is no server info and when the server disables
        // third-party auth.
        APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(this);
        return appServerInfo != null && appServerInfo.isSupport3rdAuth();
    }

    public abstract void rejectAuth();

    public abstract String unSupportTips();


    private void findView() {
        mIvAppLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvAppName = (TextView) findViewById(R.id.app_name);
        mTvAppAccount = (TextView) findViewById(R.id.app_account);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvTips = (TextView) findViewById(R.id.tips);
        mTvCancelAuth = (TextView) findViewById(R.id.cancel_authorization);
        mBtnAuth = (Button) findViewById(R.id.bt_commit);
        mBtnDenyAuth = (Button) findViewById(R.id.bt_deny_authorization);
    }

    private void initView() {
        // A null or empty description leaves the tips view blank.
        mTvTips.setText(authDescribe());
        mTvCancelAuth.setText(BLMultiResourceFactory.text(R.string.common_google_flip_content_explanation));
        mBtnAuth.setText(BLMultiResourceFactory.text(R.string.common_google_flip_button_oauth));
        mBtnDenyAuth.setText(BLMultiResourceFactory.text(R.string.common_google_flip_button_reject));
    }

    private void setListener() {
        mBtnAuth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                // Checked on each click; when unsupported, no request is sent and only the
                // subclass's tip is shown.
                if (supportAuth()) {
                    mAppFlipPresenter.authCode(responseType(), clientId(), redirectUri());
                } else {
                    //app不支持三方扯流
                    unSupportAuthDialogTip();
                }
            }
        });

        mBtnDenyAuth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                rejectAuth();
            }
        });
    }

    /**
     * app不支持三方扯流Dialog
     */
    private void unSupportAuthDialogTip() {
        BLAlertDialog blAlertDialog = BLAlertDialog.Builder(this).setMessage(unSupportTips());
        blAlertDialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    @Override
    public void toLoginActivity() {

        // Before login, an empty saved host is filled from the current server info and the SDK is
        // restarted, so login has a server to use; a host that is already set is kept.
        if (TextUtils.isEmpty(APPSettingConfig.info().getHost())) {
            APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(this);
            APPSettingConfig.info().commmint(appServerInfo.getHost(), appServerInfo.getVtProxyHost(), appServerInfo.getDefaultCountryCode());
            ((UnifyApplication) BLAppUtils.getApp()).restartBLSdk();
        }
        Intent intent = new Intent();
        intent.setClass(this, AccountLoginActivity.class);
        startActivityForResult(intent, REQ_LOGIN_RESULT);
    }

    @Override
    public void onGetPhoneAndEmailSucc(String result) {
        // The title comes from the presenter's result, but the account line is read from the
        // account cache; an empty title hides the title view.
        String authTitle = authTitle(result);
        mTvTitle.setVisibility(TextUtils.isEmpty(authTitle) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(authTitle);
        mTvAppAccount.setText(BLAccountCacheHelper.userInfo().getAccount());
    }

    @Override
    public void paramsError() {
        back();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the login screen, so the title and
        // account refresh after signing in.
        mAppFlipPresenter.requestUserInfo();
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on each call.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void sessionInvalid() {
        Intent intent = new Intent();
        intent.setClass(this, AccountLoginActivity.class);
        startActivityForResult(intent, REQ_LOGIN_RESULT);
    }

    /**
     * This setter and the two below use views from findView, so they only work after this class's
     * onCreate has run.
     */
    public void setAuthTitleGravity(int gravity) {
        this.mTvTitle.setGravity(gravity);
    }

    public void setAuthTitleTypeface(int style) {
        this.mTvTitle.setTypeface(Typeface.defaultFromStyle(style));
    }

    public void setCancelAuthTipVisibility(int visibility) {
        this.mTvCancelAuth.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        mAppFlipPresenter.detachView();
    }

}
