/*
 * Shows the third-party sign-in options the server supports (WeChat, Google, Apple) and lets the
 * signed-in user link or unlink each one, then leaves either by downloading family data or by
 * going back. onCreate injects the presenters, registers on EventBus and reads the existing
 * bindings and a download flag from the intent. It then builds the list and asks the presenter for
 * the user's phone and email to fill the title. Linking starts in ThirdAccountAuthPresenter; its
 * token reaches BindThirdAccountPresenter.bindThirdAccount through getTokenAndId or a WeChat
 * EventBus event. Bind and unbind callbacks then update the stored third ids, the list's bind
 * flags and the Next button.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.adapter.BindThirdAccountAdapter;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.data.ThirdPartyData;
import cn.com.broadlink.unify.app.account.data.WXAcessTokenResult;
import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.account.presenter.BindThirdAccountPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;
import cn.com.broadlink.unify.app.account.view.IBindThirdAccountView;
import cn.com.broadlink.unify.app.account.view.IThirdAccountAuthView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the bind view, getting bind, unbind and profile results, and the auth view, getting
 * tokens and navigation requests.
 */
public class BindThirdAccountActivity extends TitleActivity implements IBindThirdAccountView ,IThirdAccountAuthView{

    /**
     * Preference key that the skip button sets to true; nothing in this class reads it back.
     */
    public static final String SHOW_BIND_THIRD_ACCOUNT_KEY = "show_bind_thid_account";

    /**
     * The same list instance is handed to the adapter in initView, so initData's clear-and-refill
     * changes what the adapter shows; replacing the reference would detach the adapter from later
     * updates.
     */
    public              List<ThirdPartyData>   mThirdPartyDataList = new ArrayList<>();

    /**
     * Its injected text is replaced by initTpsView with the styled account tip whenever an account
     * is known.
     */
    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_account_connect_reuse_quick_login)
    public TextView                          mTvTitle;

    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_account_connect_reuse_quick_login)
    public TextView                         mTvTip;

    @BLViewInject(id = R.id.rv_view)
    public RecyclerView                     mRcView;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button                           mBtnNext;

    /**
     * Set by the members injector during AndroidInjection.inject at the start of onCreate; null
     * before that call.
     */
    public BindThirdAccountPresenter        mBindThirdAccountPresenter;

    public ThirdAccountAuthPresenter        mThirdAccountAuthPresenter;
    public AccountLogoutPresenter           mAccountLogoutPresenter;

    public BindThirdAccountAdapter      mThirdPartyAdapter;

    /**
     * Starts as the cached account in initView and is replaced by the phone, or else the email,
     * once getUserPhoneAndEmail answers.
     */
    public String                       mAccount;

    /**
     * Existing bindings from the "INTENT_DATA" extra; may be null, which getBindInfo treats as no
     * bindings.
     */
    public ArrayList<BLBindInfoResult.BindInfo> mBindInfos;

    /**
     * Third id per platform, filled from the intent bindings or a bind result and cleared on
     * unbind; it is what unBindThirdAccount receives.
     */
    public String                       mGoogleThirdId;
    public String                       mAppleThirId;
    public String                       mWeChatThirId;

    /**
     * Set once WeChat login starts, so onWXResult still handles the reply even when the activity
     * is not in front.
     */
    public boolean mIsOnWeChatProgess;
    /**
     * From the "INTENT_VALUE" extra, default false; decides whether toNextPage downloads family
     * data or just goes back.
     */
    public boolean mIsNeedDownFamilyData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the presenters exist before anything below uses
        // them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Needed for onWXResult to receive WeChat results; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_bind_third_account);
        // Attached before initData because initData already calls getUserPhoneAndEmail, whose
        // result comes back to this view.
        mBindThirdAccountPresenter.attachView(this);
        mThirdAccountAuthPresenter.attachView(this);
        mBindInfos = getIntent().getParcelableArrayListExtra("INTENT_DATA");
        mIsNeedDownFamilyData =  getIntent().getBooleanExtra("INTENT_VALUE", false);
        // Order matters: initData fills the list before initView wraps it in the adapter, and
        // setListener needs that adapter.
        initData();
        initView();
        setListener();
        mThirdAccountAuthPresenter.init(this);
    }

    /**
     * Rebuilds the list in the order WeChat, Google, Apple, keeping only platforms the server info
     * enables; an entry is marked bound and its third id kept when the intent bindings hold that
     * type.
     */
    private void initData() {
        mThirdPartyDataList.clear();
        APPServerInfo info = AppServiceManager.getInstance().serverInfo(this);
        if(info.haveWechat()) {
            ThirdPartyData wechat = new ThirdPartyData();
            wechat.setThirdType("wechat");
            wechat.setThirdPartyName(BLMultiResourceFactory.text
                    (R.string.common_account_info_wechat));
            if(getBindInfo("wechat") != null) {
                wechat.setBind(true);
                mWeChatThirId = getBindInfo("wechat").getThirdid();
            }
            mThirdPartyDataList.add(wechat);
        }
        if(info.haveGoogle()) {
            ThirdPartyData google = new ThirdPartyData();
            google.setThirdType("google");
            google.setThirdPartyName(BLMultiResourceFactory.text
                    (R.string.common_third_party_login_google_account));
            if(getBindInfo("google") != null) {
                google.setBind(true);
                mGoogleThirdId = getBindInfo("google").getThirdid();
            }
            mThirdPartyDataList.add(google);
        }
        if(info.haveApple()){
            ThirdPartyData apple = new ThirdPartyData();
            apple.setThirdType("apple");
            apple.setThirdPartyName(BLMultiResourceFactory.text
                    (R.string.common_third_party_login_apple_id));
            if(getBindInfo("apple") != null) {
                apple.setBind(true);
                mAppleThirId = getBindInfo("apple").getThirdid();
            }
            mThirdPartyDataList.add(apple);
        }
        // The reply arrives in onGetPhoneAndEmailSucc, which may refresh the title with the phone
        // or email.
        mBindThirdAccountPresenter.getUserPhoneAndEmail();
    }

    /**
     * Returns the first binding whose type matches exactly, or null when there are no bindings or
     * none match.
     */
    private BLBindInfoResult.BindInfo getBindInfo(String type) {
        if(mBindInfos == null) {return null;}
        for (BLBindInfoResult.BindInfo info : mBindInfos) {
            if(info.getThirdtype().equals(type)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Builds a bold title with the account in the theme colour and the surrounding text in the
     * emphasis colour. Example: account "abc" and text "Use abc to log in" split into "Use " and "
     * to log in", and the account is placed between them.
     */
    private void initTpsView() {
     if(!TextUtils.isEmpty(mAccount)){
            String quickLoginTipStr      =  BLMultiResourceFactory.text(R.string.common_account_connect_reuse_quick_login, mAccount);
            // Pattern.quote keeps characters such as '.' or '+' in the account from acting as
            // regex syntax. If the account ends the text, split drops the trailing empty piece,
            // leaving length 1. If the account is absent, the whole text is one piece and the
            // account is appended after it.
            String[] quickLoginTipValues =  quickLoginTipStr.split(Pattern.quote(mAccount));
          BLSpanUtils blSpanUtils      =  new BLSpanUtils();
            blSpanUtils.append(quickLoginTipValues[0])
            .setBold()
            .setForegroundColor(getResources().getColor(R.color.text_emphasis));
            blSpanUtils.append(mAccount)
            .setBold()
            .setForegroundColor(getResources().getColor(R.color.theme_normal));
            // Only the first two pieces are used, so text after a second occurrence of the account
            // is dropped.
            if(quickLoginTipValues.length > 1){
                blSpanUtils.append(quickLoginTipValues[1])
                        .setBold()
                        .setForegroundColor(getResources().getColor(R.color.text_emphasis));
            }
         mTvTitle.setText(blSpanUtils.create());
        }
    }

    /**
     * Sets the title, reads the cached account, binds the adapter and styles the tip; Next is
     * enabled only when the adapter's isAllUnBind returns false.
     */
    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_account_binding_third_party_account_title));
        mAccount = BLAccountCacheHelper.userInfo().getAccount();
        // Together with the empty onBackPressed, this leaves the buttons as the only way off the
        // screen.
        setSwipeBackEnable(false);

        mThirdPartyAdapter = new BindThirdAccountAdapter(this, mThirdPartyDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcView.setLayoutManager(layoutManager);
        mRcView.setAdapter(mThirdPartyAdapter);
        mBtnNext.setEnabled(!mThirdPartyAdapter.isAllUnBind());
        initTpsView();
    }

    private void setListener() {

        // An unbound entry opens the link dialog; a bound one asks to confirm unlinking, passing
        // the stored third id for its type.
        mThirdPartyAdapter.setOnItemClickListener(new BindThirdAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ThirdPartyData thirdPartyData = mThirdPartyDataList.get(position);
                if(!thirdPartyData.isBind())
                    bound3rdAccount(thirdPartyData);
                else if(thirdPartyData.getThirdType().equals("google")){
                    final BLAlertDialog dialog = BLAlertDialog.Builder(BindThirdAccountActivity.this)
                            .setMessage(BLMultiResourceFactory
                                    .text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_google_account)))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button),
                                    new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button btn) {
                                            mBindThirdAccountPresenter.unBindThirdAccount("google", mGoogleThirdId);
                                        }
                                    });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                }else if(thirdPartyData.getThirdType().equals("apple")){
                    final BLAlertDialog dialog = BLAlertDialog.Builder(BindThirdAccountActivity.this)
                            .setMessage(BLMultiResourceFactory
                                    .text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_apple_id)))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button),
                                    new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button btn) {
                                            mBindThirdAccountPresenter.unBindThirdAccount("apple", mAppleThirId);
                                        }
                                    });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                }else if(thirdPartyData.getThirdType().equals("wechat")){
                    final BLAlertDialog dialog = BLAlertDialog.Builder(BindThirdAccountActivity.this)
                            .setMessage(BLMultiResourceFactory
                                    .text(R.string.common_account_info_unbind_confirm, BLMultiResourceFactory.text(R.string.common_account_info_wechat)))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_info_unbind_button),
                                    new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button btn) {
                                            mBindThirdAccountPresenter.unBindThirdAccount("wechat", mWeChatThirId);
                                        }
                                    });
                    dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextPage();
            }
        });

        // Skip writes the preference flag and moves on; when nothing is linked it first asks for
        // confirmation, and cancelling leaves both the flag and the page unchanged.
        addRightBtn(BLMultiResourceFactory.text(R.string.common_account_third_partysign_skip), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                //全部未绑定
                if(mThirdPartyAdapter.isAllUnBind()){
                    BLAlertDialog.Builder(BindThirdAccountActivity.this)
                            .setMessage(BLMultiResourceFactory
                                    .text(R.string.common_account_third_party_sign_out_binding_confirm))
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btn) {
                                    BLPreferencesUtils.putBoolean(BindThirdAccountActivity.this, SHOW_BIND_THIRD_ACCOUNT_KEY, true);
                                    toNextPage();
                                }
                            }).show();
                }else{
                    BLPreferencesUtils.putBoolean(BindThirdAccountActivity.this, SHOW_BIND_THIRD_ACCOUNT_KEY, true);
                    toNextPage();
                }
            }
        });
    }

    /**
     * Confirms with the user, then starts the platform's sign-in. Google and Apple replies come
     * through onActivityResult, which forwards them to the auth presenter; WeChat's reply comes as
     * a WXAcessTokenResult event.
     */
    private void bound3rdAccount(final ThirdPartyData thirdename) {
        String title = BLMultiResourceFactory.text(R.string.common_account_third_party_link_pop_up_title, BLMultiResourceFactory.text(R.string.app_name), thirdename.getThirdPartyName());
        final BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(BLMultiResourceFactory
                        .text(R.string.common_account_third_party_link_pop_up_content))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_continue),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button btn) {
                        if(thirdename.getThirdType().equals("google")){
                            mThirdAccountAuthPresenter.authGoogle(BindThirdAccountActivity.this);
                        }else if(thirdename.getThirdType().equals("apple")){
                            mThirdAccountAuthPresenter.authApple(BindThirdAccountActivity.this);
                        }else if(thirdename.getThirdType().equals("wechat")){
                            mThirdAccountAuthPresenter.wxLogin();
                            // Raised after wxLogin so onWXResult accepts the reply even if this
                            // screen has stopped meanwhile.
                            mIsOnWeChatProgess = true;
                        }
                    }
                });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
    }

    /**
     * With the download flag set, leaving waits on the presenter's downloadFamilyData; otherwise
     * it goes straight back.
     */
    private void toNextPage() {
        if(mIsNeedDownFamilyData){
            mBindThirdAccountPresenter.downloadFamilyData();
        }else {
            back();
        }
    }

    /**
     * Records the new third id on bind or clears it on unbind, flips the matching list entry and
     * refreshes the list and Next button. An unknown type changes no id or entry but still
     * refreshes.
     */
    private void updateView(boolean isBind, String thirdType,String thirdId) {
        if(isBind){
            if(thirdType.equals("google")){
                mGoogleThirdId = thirdId;
            }else if(thirdType.equals("apple")){
                mAppleThirId = thirdId;
            }else if(thirdType.equals("wechat")){
                mWeChatThirId = thirdId;
            }
        }else{
            if(thirdType.equals("google")){
                mGoogleThirdId = null;
            }else if(thirdType.equals("apple")){
                mAppleThirId = null;
            }else if(thirdType.equals("wechat")){
                mWeChatThirId = null;
            }
        }
        changeBindStatue(isBind, thirdType);
        updateView();
    }

    /**
     * Sets the flag on every entry of that type; initData adds at most one per type.
     */
    private void changeBindStatue(boolean result, String thirdType) {
        for (ThirdPartyData data : mThirdPartyDataList) {
            if(data.getThirdType().equals(thirdType)){
                data.setBind(result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three auth request codes are forwarded; any other result is ignored here.
        if(requestCode == ThirdAccountAuthPresenter.REQUEST_CODE_GOOGLE_AUTH
                || requestCode == ThirdAccountAuthPresenter.REQUEST_CDOE_GOOGLE_H5_AUTH
                || requestCode == ThirdAccountAuthPresenter.REQUEST_CODE_APPLE_AUTH){
            mThirdAccountAuthPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching and unregistering mirror the attach and register steps in onCreate.
        mBindThirdAccountPresenter.detachView();
        mThirdAccountAuthPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the bindings are reread; the download flag keeps its onCreate value. initData also
        // requests the phone and email again.
        mBindInfos = intent.getParcelableArrayListExtra("INTENT_DATA");
        initData();
        updateView();
    }


    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    public boolean mIsFront;
    @Override
    public void onResume() {
        super.onResume();
        mIsFront = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsFront = false;
    }

    /**
     * Left empty so the system back key does nothing; leaving goes through Next or skip.
     */
    @Override
    public void onBackPressed() {

    }

    @Subscribe
    public void onWXResult(WXAcessTokenResult data){
        // The event is dropped only when the screen is not in front and no WeChat login was
        // started here.
        if(!mIsFront && !mIsOnWeChatProgess) return;
        mIsOnWeChatProgess = false;
        // A null event or a non-zero errcode ends the flow with no message.
        if(data != null && data.getErrcode() == 0){
            mBindThirdAccountPresenter.bindThirdAccount("wechat",
                    data.getOpenid(),data.getAccess_token());
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        // Builds a new dialog on every call.
        return BLProgressDialog.createDialog(this);
    }

    /**
     * Opens the login route and closes this screen so it cannot be returned to.
     */
    public void loginSessionInval() {
            ARouter.getInstance().build("/account/login").navigation();
            finish();
    }

    @Override
    public void onGetPhoneAndEmailSucc(BLGetUserPhoneAndEmailResult result) {
        if(result != null){
            if(result.succeed()){
                // Prefers the phone and falls back to the email when the phone is empty.
                mAccount = !TextUtils.isEmpty(result.getPhone()) ? result.getPhone() : result.getEmail();
                initTpsView();
            }else if(result.getError() ==  -1008){
                loginSessionInval();
            }
        }
    }

    @Override
    public void queryBindInfoError(BLBaseResult result) {
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    @Override
    public void bindAccountSuccess(String thirdType, String openid) {
        showBindSuccessDialog(thirdType);
        // The openid is stored as the third id, so a later unlink of this platform sends it.
        updateView(true, thirdType , openid);
    }

    @Override
    public void bindAccountFail(String thirdType, BLBaseResult result) {
        // The error code picks the dialog text in showBindFailDialog.
        showBindFailDialog(thirdType, result.getError());
    }

    @Override
    public void unBindAccountSuccess(String thirdType) {
        updateView(false, thirdType, null);
    }

    @Override
    public void unBindAccountFail(String thirdType, BLBaseResult result) {
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    /**第三方登录成功后的处理方式**/
    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(this);
    }

    @Override
    public void toCreateFamilyActivity() {
        AccountLoginSucceededTool.getInstance().toCreateFamily(this);
    }

    @Override
    public void getTokenAndId(String thirdPartyType,String openid, String token) {
        // Auth tokens from Google or Apple are sent on to the server bind call; bindAccountSuccess
        // or bindAccountFail reports the outcome.
        mBindThirdAccountPresenter.bindThirdAccount(thirdPartyType, openid, token);
    }

    @Override
    public void getGoogleTokenFailed() {
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_account_binding_failed_check_network,
                        BLMultiResourceFactory.text(R.string.common_third_party_login_google_account)));
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    /**
     * The platform name fills both slots of the message; an unknown type leaves the message empty.
     */
    private void showBindSuccessDialog(String thirdType) {
        String showStr = "";
        if(thirdType.equals("google")){
            showStr = BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_third_party_login_google_account), BLMultiResourceFactory.text(R.string.common_third_party_login_google_account));
        }else if(thirdType.equals("apple")){
            showStr = BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id), BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id));
        }else if(thirdType.equals("wechat")){
            showStr = BLMultiResourceFactory.text(R.string.common_account_success_binding_again_use_quick_login, BLMultiResourceFactory.text(R.string.common_account_info_wechat), BLMultiResourceFactory.text(R.string.common_account_info_wechat));
        }
        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(showStr);
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    /**
     * Code -1017 shows the "already linked" text with the platform name in all three slots; any
     * other code shows the network-check text.
     */
    private void showBindFailDialog(String thirdType, int code) {
        String showStr = "";
        if(thirdType.equals("google")){
            if(code == -1017){
                String user = BLMultiResourceFactory.text(R.string.common_third_party_login_google_account);
                showStr = BLMultiResourceFactory.text(R.string.common_account_third_party_error_repeat, user, user, user);
            }else{
                showStr = BLMultiResourceFactory.text(R.string.common_account_binding_failed_check_network,
                        BLMultiResourceFactory.text(R.string.common_third_party_login_google_account));
            }
        }else if(thirdType.equals("apple")){
            if(code == -1017){
                String user = BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id);
                showStr = BLMultiResourceFactory.text(R.string.common_account_third_party_error_repeat, user, user, user);
            }else {
                showStr = BLMultiResourceFactory.text(R.string.common_account_binding_failed_check_network,
                        BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id));
            }

        }else if(thirdType.equals("wechat")){
            if(code == -1017){
                String user = BLMultiResourceFactory.text(R.string.common_account_info_wechat);
                showStr = BLMultiResourceFactory.text(R.string.common_account_third_party_error_repeat, user, user, user);
            }else {
                showStr = BLMultiResourceFactory.text(R.string.common_account_binding_failed_check_network,
                        BLMultiResourceFactory.text(R.string.common_account_info_wechat));
            }
        }

        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(showStr);
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    /**
     * Must follow any change to mThirdPartyDataList so the rows and the Next button's enabled
     * state match the bind flags.
     */
    private void updateView() {
        mThirdPartyAdapter.notifyDataSetChanged();
        mBtnNext.setEnabled(!mThirdPartyAdapter.isAllUnBind());
    }
}
