/*
 * Builds the sign-in screen that offers Google, Apple and WeChat login, a plain account login, a
 * server picker, a sign-up link and an installation-guide barcode scanner. Tapping a provider
 * hands off to ThirdAccountAuthPresenter, and its results come back through the view callbacks:
 * getTokenAndId carries an account type, id and token, and WeChat results arrive instead as an
 * EventBus WXAcessTokenResult caught by onWXResult. Both paths build a small extend JSON and call
 * ThirdAccountLoginPresenter.oauthLogin. That presenter then answers through
 * thirdLoginAccountNoExist, thirdLoginError, toMainActivity or toCreateFamilyActivity. Server info
 * is reread on every resume and after a server is picked, and it decides which provider rows are
 * shown.
 */
package cn.com.broadlink.unify.app.account.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.ChangeServerActivity;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermActivity;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.account.data.WXAcessTokenResult;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountLoginPresenter;
import cn.com.broadlink.unify.app.account.view.IThirdAccountAuthView;
import cn.com.broadlink.unify.app.account.view.IThirdAccountLoginView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.app.product.view.fragment.ScanBarcodeDialog;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters, so each one calls back into this fragment only between
 * attachView in onViewCreated and detachView in onDestroy.
 */
public class ThirdAccountLoginFragment extends BaseFragment implements IThirdAccountLoginView, IThirdAccountAuthView {

    @Inject
    public ThirdAccountLoginPresenter mThirdAccountLoginPresenter;

    @Inject
    public ThirdAccountAuthPresenter  mThirdAccountAuthPresenter;

    @BLViewInject(id = R.id.tv_account_tip, textKey = R.string.common_login_with_the_following_account)
    public TextView                     mTvAccountTip;

    @BLViewInject(id = R.id.rl_country_layout)
    public RelativeLayout               mRlCountry;

    @BLViewInject(id = R.id.ll_apple)
    public RelativeLayout               mLlApple;

    @BLViewInject(id = R.id.ll_broadlink)
    public RelativeLayout               mLlBroadlink;

    @BLViewInject(id = R.id.tv_broadlink, textKey = R.string.common_login_broadLink_or_ihc_account)
    public TextView                     mTvBroadlink;

    @BLViewInject(id = R.id.ll_wechat)
    public RelativeLayout               mLlWeChat;

    @BLViewInject(id = R.id.ll_google)
    public RelativeLayout               mLlGoogle;

    @BLViewInject(id = R.id.tv_country)
    public TextView                     mTvCountry;

    @BLViewInject(id = R.id.tv_google, textKey = R.string.common_third_party_login_google_account)
    public TextView                     mTvGoogle;

    @BLViewInject(id = R.id.tv_apple, textKey = R.string.common_third_party_login_apple_id)
    public TextView                     mTvApple;

    @BLViewInject(id = R.id.tv_wechat, textKey = R.string.common_account_info_wechat)
    public TextView                     mTvWeChat;

    @BLViewInject(id = R.id.tv_install_guide, textKey = R.string.device_guide_tip)
    public TextView                     mTvInstallGuide;

    @BLViewInject(id = R.id.tv_sign_up, textKey = R.string.common_account_sign_up)
    public TextView                     mTvSignUp;

    @BLViewInject(id = R.id.tv_account_no_account, textKey = R.string.common_account_signin_no_account)
    public TextView                     mTvAccountNoAccount;

    /**
     * True from onResume until onStop, so it is false while another app, such as WeChat during its
     * login, covers this screen.
     */
    public boolean          mIsFront;

    /**
     * Refreshed by initData on every resume and after a new server is chosen; initView and the
     * no-account dialog read its title.
     */
    public APPServerInfo    mAppServerInfo;

    /**
     * Lets onActivityResult tell the server-picker result apart from the auth request codes, which
     * it checks first.
     */
    public static final int REQUEST_CODE_SELECT_SERVER = 1001;

    /**
     * Set when the WeChat row is tapped and cleared on the first WXAcessTokenResult that passes
     * the gate in onWXResult, so a result still counts while the fragment is stopped.
     */
    public boolean mIsOnWeChatProgess;

    @Override
    public int provideLayout() {
        return R.layout.fragment_third_account_login;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the two @Inject presenters; this has to happen before onViewCreated, which calls
        // attachView on both of them.
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set before the rest of the resume work, so a WeChat result delivered after this point
        // passes the gate in onWXResult.
        mIsFront = true;

        // initData must run before initView, because initView reads the title from mAppServerInfo;
        // both run on every resume to pick up server changes made elsewhere.
        initData();

        initView();

        // Runs on every resume, after the view is attached, with the current activity.
        mThirdAccountAuthPresenter.init(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared in onStop and not in onPause, so a screen that is paused but still visible still
        // counts as front.
        mIsFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThirdAccountLoginPresenter.detachView();
        mThirdAccountAuthPresenter.detachView();
        // Pairs with the register call in onViewCreated, so onWXResult gets no more events once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Subscribes onWXResult; it stays subscribed through stop and resume until onDestroy.
        EventBus.getDefault().register(this);

        mThirdAccountLoginPresenter.attachView(this);
        mThirdAccountAuthPresenter.attachView(this);

        setListener();
    }

    /**
     * Asks AppServiceManager for the currently selected server; callers rely on this running
     * before initView.
     */
    private void initData() {
        mAppServerInfo = AppServiceManager.getInstance().serverInfo(getActivity());
    }

    private void initView() {
        // The server title is a resource key, resolved through BLMultiResourceFactory into the
        // current language.
        mTvCountry.setText(BLMultiResourceFactory.text(mAppServerInfo.getTitle()));

        APPServerInfo appServerInfo = AppServiceManager.getInstance().serverInfo(getActivity());

        // Each provider row is shown only if the selected server supports that provider; GONE
        // removes the row from the layout, so the remaining rows close up.
        mLlGoogle.setVisibility(appServerInfo.haveGoogle() ? View.VISIBLE : View.GONE);

        mLlApple.setVisibility(appServerInfo.haveApple() ? View.VISIBLE : View.GONE);

        mLlWeChat.setVisibility(appServerInfo.haveWechat() ? View.VISIBLE : View.GONE);

        // Both conditions are required; for example, with the guide enabled in the function
        // configs but a non-global flavor, the link stays hidden.
        mTvInstallGuide
                .setVisibility(AppFunctionConfigs.product.isInstallationGuide() && AppFlavor.isGlobal() ?
                        View.VISIBLE : View.GONE);

        // Both links are rebuilt as underlined spans here, which replaces the plain text set by
        // the text keys on those fields.
        mTvInstallGuide.setText(
                new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.device_guide_tip)).setUnderline()
                        .create());
        mTvSignUp.setText(new BLSpanUtils().append(BLMultiResourceFactory.text(R.string.common_account_sign_up))
                .setUnderline().create());

        List<APPServerInfo> serverInfos = AppServiceManager.getInstance().serverList(getActivity());
        // With exactly one server there is nothing to choose, so the country row is hidden;
        // INVISIBLE keeps its space in the layout.
        if (serverInfos.size() == 1) {
            mRlCountry.setVisibility(View.INVISIBLE);
        }
    }

    private void setListener() {
        mTvSignUp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(mApplication, PrivacyTermActivity.class));
            }
        });

        mTvInstallGuide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Checks the camera permission before the scanner dialog opens.
                checkPermissionOpenCamera(getActivity());
            }
        });

        mLlGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThirdAccountAuthPresenter.authGoogle(getActivity());
            }
        });

        mLlApple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThirdAccountAuthPresenter.authApple(getActivity());
            }
        });
        mLlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set after wxLogin so that onWXResult accepts the result even when
                // the WeChat app has moved this fragment past onStop.
                mThirdAccountAuthPresenter.wxLogin();
                mIsOnWeChatProgess = true;
            }
        });

        mRlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChangeServerActivity.class);
                // Started for a result so that onActivityResult can reload the server info and
                // rebuild the view once a server is picked.
                startActivityForResult(intent, REQUEST_CODE_SELECT_SERVER);
            }
        });
        mLlBroadlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BroadlinkAccountLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void checkPermissionOpenCamera(final Context context) {
        // When the permission is already granted, the scanner opens at once in the else branch;
        // otherwise the user is asked first.
        if (!BLAppPermissionUtils.isGranted(new String[]{Manifest.permission_group.CAMERA})) {
            BLAppPermissionUtils.permission(Manifest.permission_group.CAMERA)
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {

                            // The dialog is posted to the main looper with a 50 ms delay rather
                            // than shown directly inside the permission callback.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ScanBarcodeDialog.getInstance(true).showDialog(getFragmentManager());
                                }
                            }, 50);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            // The same localized camera label fills both the title and the message
                            // templates.
                            final String takeDeviceNode = BLMultiResourceFactory.text(R.string.common_system_camera);
                            BLAlertDialog.Builder(context)
                                    .setTitle(BLMultiResourceFactory
                                            .text(R.string.common_notice_cannot_use, takeDeviceNode))
                                    .setMessage(BLMultiResourceFactory
                                            .text(R.string.common_notice_open_permis, takeDeviceNode))
                                    .setConfimButton(BLMultiResourceFactory
                                                    .text(R.string.common_general_button_goto_set),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(Button button) {
                                                    // Opens this app's system settings page, where the
                                                    // user can grant the camera permission by hand.
                                                    BLAppPermissionUtils.launchAppDetailsSettings();
                                                }
                                            }).setCacelButton(BLMultiResourceFactory
                                                    .text(R.string.common_general_button_cancel),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(Button button) {
                                                }
                                            })
                                    .show();
                        }
                    }).request();
        } else {
            ScanBarcodeDialog.getInstance(true).showDialog(getFragmentManager());
        }
    }

    @Override
    public void getGoogleTokenFailed() {
        // Skips the alert when the fragment is no longer attached to an activity, since the dialog
        // builder needs one.
        if (getActivity() != null) {
            BLAlertDialog.Builder(getActivity()).setMessage(BLMultiResourceFactory
                            .text(R.string.common_account_login_failed_check_network,
                                    BLMultiResourceFactory.text(R.string.common_third_party_login_google_account)))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok))
                    .show();
        }
    }

    /**
     * Called with the account type as a lowercase string; only "apple" gets extra fields from
     * ThirdH5OauthUrl.
     */
    @Override
    public void getTokenAndId(String accountType, String id, String token) {
        try {
            JSONObject json = new JSONObject();
            // Every third-party login here sends logintry "true" in the extend JSON, and the
            // WeChat path in onWXResult builds the same object.
            json.put("logintry", "true");
            // accountType.equals throws if the type is null, so callers must always pass one.
            if (accountType.equals("apple")) {
                ThirdH5OauthUrl.getInstance().addAppleExtendJSon(json);
            }
            String extendJsonString = json.toString();
            // A null id is sent as an empty string instead.
            if (id == null) {
                id = "";
            }
            // Passes the two trailing optional arguments as null and hands a new progress dialog
            // to the presenter.
            mThirdAccountLoginPresenter.oauthLogin(accountType, id, token, extendJsonString, null, null,
                    BLProgressDialog.createDialog(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void thirdLoginAccountNoExist(String accountType) {
        // Reached when the third-party account has no linked account on the selected server.
        showAccountNoExistDialog(accountType);
    }

    @Override
    public void thirdLoginError(BLLoginResult result) {
        // The server's error code is turned into a user message by BLHttpErrCodeMsgUtils.
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(getActivity());
    }

    @Override
    public void toCreateFamilyActivity() {
        startActivity(new Intent(mApplication, FamilyCreateSelectAddressActivity.class));
    }

    /**
     * Builds a non-cancelable dialog explaining that the chosen third-party account is not linked
     * to an account on the selected server.
     */
    private void showAccountNoExistDialog(String accountType) {
        View emailDialogView = getLayoutInflater().inflate(R.layout.dialog_third_login_no_account, null, false);

        TextView tvTitle = (TextView) emailDialogView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) emailDialogView.findViewById(R.id.tv_tip);
        Button btnConfirm = (Button) emailDialogView.findViewById(R.id.btn_confirm);

        // An account type other than google, apple or wechat leaves both texts empty, and the
        // dialog still shows.
        String title = "", content = "";
        // For Google, the title names the server title and the Google label, and the content
        // template gets the Google label first and then the Apple label; the Apple branch swaps
        // that order.
        if (accountType.equals("google")) {
            title = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected, BLMultiResourceFactory.text(mAppServerInfo.getTitle()),
                            BLMultiResourceFactory.text(R.string.common_third_party_login_google_account));

            content = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected_confirm_copywriting,
                            BLMultiResourceFactory.text(R.string.common_third_party_login_google_account),
                            BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id));
        } else if (accountType.equals("apple")) {
            title = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected, BLMultiResourceFactory.text(mAppServerInfo.getTitle()),
                            BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id));

            content = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected_confirm_copywriting,
                            BLMultiResourceFactory.text(R.string.common_third_party_login_apple_id),
                            BLMultiResourceFactory.text(R.string.common_third_party_login_google_account));
        } else if (accountType.equals("wechat")) {
            // WeChat has no counterpart provider here, so its label fills both slots of the
            // content template.
            title = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected, BLMultiResourceFactory.text(mAppServerInfo.getTitle()),
                            BLMultiResourceFactory.text(R.string.common_account_info_wechat));

            content = BLMultiResourceFactory
                    .text(R.string.common_account_broadlink_account_unconnected_confirm_copywriting,
                            BLMultiResourceFactory.text(R.string.common_account_info_wechat),
                            BLMultiResourceFactory.text(R.string.common_account_info_wechat));
        }

        tvTitle.setText(title);
        tvContent.setText(content);

        btnConfirm.setText(BLMultiResourceFactory.text(R.string.common_region_button_confirm));

        // The dialog is built with the activity, so this must run while the fragment is attached.
        final Dialog userAgreementDialog = new Dialog(getActivity(), R.style.BLTheme_Dialog);
        userAgreementDialog.setContentView(emailDialogView);
        // Back and outside taps are ignored, so the confirm button is the only way to close it.
        userAgreementDialog.setCancelable(false);
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                userAgreementDialog.dismiss();
            }
        });

        userAgreementDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes 1, 2 and 3 belong to the third-party authorization flows
        if ((requestCode == ThirdAccountAuthPresenter.REQUEST_CODE_GOOGLE_AUTH) || (requestCode == ThirdAccountAuthPresenter.REQUEST_CDOE_GOOGLE_H5_AUTH) || (requestCode == ThirdAccountAuthPresenter.REQUEST_CODE_APPLE_AUTH)) {
            // Auth results go to the presenter whatever their resultCode, leaving it to handle
            // cancel and failure.
            mThirdAccountAuthPresenter.onActivityResult(requestCode, resultCode, data);

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_SERVER) {
            // Only a RESULT_OK from the server picker reloads the server info and redraws the
            // view, which updates the title and the provider rows.
            initData();
            initView();
        }
    }

    /**
     * <pre>
     *     This method is invoked by {@link EventBus} when obtain wechat login result
     * </pre>
     *
     * @param result wx login result
     */
    @Subscribe
    public void onWXResult(WXAcessTokenResult result) {
        // The event is dropped only when the screen is not in front and no WeChat login is
        // pending; for example, stopped while WeChat is open still passes, because the pending
        // flag is true.
        if (!mIsFront && !mIsOnWeChatProgess) {
            return;
        }

        // The pending flag is cleared before the error check, so a failed or cancelled result also
        // ends the pending WeChat login.
        mIsOnWeChatProgess = false;

        // A null result or any non-zero errcode ends the flow without showing any message.
        if (result == null || result.getErrcode() != 0) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("logintry", "true");
            String extendJsonString = json.toString();
            // The openid becomes the account id and the access token becomes the token, with the
            // type fixed to "wechat".
            mThirdAccountLoginPresenter
                    .oauthLogin("wechat", result.getOpenid(), result.getAccess_token(),
                            extendJsonString, null, null, BLProgressDialog.createDialog(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
