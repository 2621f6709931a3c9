/*
 * Lets a user whose account exists on more than one server cluster pick the server to sign in to,
 * then continues the post-login flow. The clusters arrive in the INTENT_DATA extra. initData keeps
 * only the app's known servers whose host contains one of those cluster URLs, and that list backs
 * the adapter, so adapter positions index into it. On confirmation, choosing a server other than
 * the current host switches the app settings to it, rebuilds a login result from that cluster's
 * entry, saves it, logs in locally and restarts the SDK. Either way the presenter then queries
 * bind info, and the outcome comes back through the ISelectServerView callbacks, which route to
 * third-party binding, family creation or the home page.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.recyclerview.adapter.BLBaseRecyclerAdapter;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.SelectServerAdapter;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.presenter.SelectServerPresenter;
import cn.com.broadlink.unify.app.account.view.ISelectServerView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/****************************************************************
 * 选择服务器
 ****************************************************************/
public class SelectServerActivity extends TitleActivity implements ISelectServerView {

    @BLViewInject(id = R.id.rv_view)
    public RecyclerView mRvView;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_account_select_server_choice_login_server)
    public TextView mTvTip;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button mBtnNext;

    /**
     * Clusters the account exists on, read from INTENT_DATA; each entry holds the user id, session
     * and contact fields used to build a login result.
     */
    public ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> mAcrossServerInfos;
    public SelectServerAdapter mSelectServerAdapter;
    /**
     * Account name from INTENT_ACCOUNT, used as the key when the login result is saved.
     */
    public String                      mAccount;
    /**
     * Servers shown in the list; their order matches the adapter positions.
     */
    public List<APPServerInfo> mAccoutSeverInfos = new ArrayList<>();
    /**
     * Set together with mSelectServerPresenter by SelectServerActivity_MembersInjector during
     * AndroidInjection.inject in onCreate.
     */
    public BLAccountService             mIAccountService;

    public SelectServerPresenter mSelectServerPresenter;

    /**
     * Returns the first cluster whose URL is a substring of the server's host, or null if none
     * matches; when two clusters match, the one earlier in mAcrossServerInfos wins.
     */
    private QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean getAcrossServerInfo(APPServerInfo server) {
        for (QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean acrossclusteruserlistBean : mAcrossServerInfos) {
            if (server.getHost().contains(acrossclusteruserlistBean.getClusterurl())) {
                return acrossclusteruserlistBean;
            }
        }
        return null;
    }

    /**
     * Copies the session fields of the matching cluster into a fresh BLLoginResult. The only
     * caller passes a server from mAccoutSeverInfos, which initData admitted because a cluster
     * matched, so the lookup finds an entry.
     */
    private BLLoginResult getBlLoginResult(APPServerInfo server) {
        QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean acrossclusteruserlistBean = getAcrossServerInfo(server);
        BLLoginResult loginResult = new BLLoginResult();
        loginResult.setUserid(acrossclusteruserlistBean.getUserid());
        loginResult.setLoginsession(acrossclusteruserlistBean.getLoginsession());
        loginResult.setEmail(acrossclusteruserlistBean.getEmail());
        loginResult.setPhone(acrossclusteruserlistBean.getPhone());
        loginResult.setCompanyid(acrossclusteruserlistBean.getCompanyid());
        loginResult.setCountrycode(acrossclusteruserlistBean.getCountrycode());
        return loginResult;
    }

    /**
     * Filters the app's server list and keeps its order. It needs mAcrossServerInfos to be set
     * already and must run before initView hands the list to the adapter.
     */
    private void initData() {
        for (APPServerInfo appServerInfo : AppServiceManager.getInstance().serverList(this)) {
            if (isContatinServer(appServerInfo)) {
                mAccoutSeverInfos.add(appServerInfo);
            }
        }
    }

    private void initView() {
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_select_server_title));
        mRvView.setLayoutManager(new LinearLayoutManager(this));
        mSelectServerAdapter = new SelectServerAdapter(mAccoutSeverInfos);
        mRvView.setAdapter(mSelectServerAdapter);
    }

    /**
     * Uses the same substring test as getAcrossServerInfo and stops at the first match.
     */
    private boolean isContatinServer(APPServerInfo appServerInfo) {
        boolean isContatin = false;
        for (QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean acrossclusteruserlistBean : mAcrossServerInfos) {
            if (appServerInfo.getHost().contains(acrossclusteruserlistBean.getClusterurl())) {
                isContatin = true;
                break;
            }
        }
        return isContatin;
    }

    /**
     * Runs the private-data query on an io thread and neither waits for nor handles its result.
     */
    private void queryUserPrivateData() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                mIAccountService.queryUserPrivateData(BLAccountCacheHelper.userInfo().getUserId());
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    private void setListener() {
        mSelectServerAdapter.setOnItemClickListener(new BLBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // A position of -1 is ignored, so such a click neither changes the selection nor
                // enables Next.
                if (position == -1) {
                    return;
                }
                mSelectServerAdapter.setSelectPosition(position);
                mBtnNext.setEnabled(true);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BLAlertDialog.Builder(SelectServerActivity.this).setConfimButton(BLMultiResourceFactory
                        .text(R.string.common_account_select_serve_anew_login_confirm_choice), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {

                        // The selected adapter position indexes the same list the adapter was
                        // built from.
                        APPServerInfo appServerInfo = mAccoutSeverInfos.get(mSelectServerAdapter.getSelectPosition());

                        // 当前登录的
                        String currentHost = APPSettingConfig.info().getHost();

                        // The switch happens only for a different host; confirming the current
                        // server goes straight to the bind-info query. The settings are committed
                        // first, then the login result is saved and applied, the SDK is restarted,
                        // and only after that is the private data queried.
                        if (!appServerInfo.getHost().equals(currentHost)) {
                            APPSettingConfig.info().commmint(appServerInfo.getHost(), appServerInfo.getVtProxyHost(), appServerInfo.getDefaultCountryCode());
                            BLLoginResult loginResult = getBlLoginResult(appServerInfo);
                            // 保存登陆信息
                            mIAccountService.saveLoginResult(mAccount, loginResult);
                            BLAccount.localLogin(loginResult);
                            ((UnifyApplication) getApplication()).restartBLSdk();
                            queryUserPrivateData();
                        }
                        // Runs in both branches; the presenter reports back through the callbacks
                        // below.
                        mSelectServerPresenter.queryBindInfo();
                    }
                }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).setMessage(BLMultiResourceFactory
                        .text(R.string.common_account_select_serve_anew_login)).show();
            }
        });
    }

    @Override
    public BLProgressDialog bLProgressDialog() {
        // A new dialog is created on each call.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and everything after it, so the presenter and the
        // account service exist before attachView and the listeners use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        mAcrossServerInfos = getIntent().getParcelableArrayListExtra("INTENT_DATA");
        mAccount = getIntent().getStringExtra("INTENT_ACCOUNT");

        // Attached before any action can trigger a presenter call, and detached again in
        // onDestroy.
        mSelectServerPresenter.attachView(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSelectServerPresenter.detachView();
    }

    @Override
    public void queryBindInfoError(BLBindInfoResult bindInfoResult) {

        BLHttpErrCodeMsgUtils.errorMsgShow(bindInfoResult);
    }

    @Override
    public void toBindThirdAccountActivity(List<BLBindInfoResult.BindInfo> bindList) {
        // 判断是否支持三方授权

        if (AppServiceManager.getInstance().serverInfo(this).haveThreeParty()) {
            // On a server with third-party sign-in, a null bind list, or one the account ways
            // don't cover, sends the user to bind a third-party account with INTENT_VALUE true and
            // closes this screen. Otherwise, and on servers without third-party sign-in, family
            // data is downloaded.
            if (bindList == null || !AppServiceManager.getInstance().isAccountWaysContainsBindInfos(this, bindList)) {
                Intent intent = new Intent(this, BindThirdAccountActivity.class);
                intent.putExtra("INTENT_VALUE", true);
                startActivity(intent);
                finish();
                return;
            }
        }
        mSelectServerPresenter.downloadFamilyData();
    }

    @Override
    public void toCreateFamilyActivity() {
        // Started with mApplication as the context; this screen is then finished.
        Intent intent = new Intent(mApplication, FamilyCreateSelectAddressActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(this);
    }
}
