/*
 * Runs the personal-center screen, which shows the signed-in account's nickname, avatar, phone,
 * email and server, and offers editing, sign-out, account deletion, third-party bindings and an
 * email-marketing toggle. onCreate attaches both presenters and asks the info presenter for the
 * phone/email and user info. It then wires the listeners and calls initView. Results come back
 * through the IAccountInfoView callbacks. mPhoneAndEmailResult is the shared state that initView
 * renders from and that most click handlers need. Nickname and avatar are read from
 * BLAccountCacheHelper and redrawn on resume, after user info arrives and after an icon upload.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.gilde.CircularBitmapImageViewTarget;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.BLSingleItemView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountInfoPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.account.view.IAccountInfoView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import dagger.android.AndroidInjection;

/**
 * The ARouter path lets other screens open this one by route string instead of by class.
 */
@Route(path = "/account/main")
public class AccountInfoActivity extends TitleActivity implements IAccountInfoView {

    /**
     * Assigned by Dagger inside AndroidInjection.inject in onCreate, so it is null before that
     * call and must not be used earlier.
     */
    public AccountInfoPresenter mAccountInfoPresenter;

    public AccountLogoutPresenter mAccountLogoutPresenter;

    @BLViewInject(id = R.id.sv_delete_account, textKey = R.string.common_account_delete_entrance)
    public BLSingleItemView mDeleteAccount;

    @BLViewInject(id = R.id.sv_hint_nick_name, textKey = R.string.common_account_info_nickname)
    public BLSingleItemView mTVNickName;

    @BLViewInject(id = R.id.sv_phone, textKey = R.string.common_account_info_phone_number)
    public BLSingleItemView mTVPhone;

    @BLViewInject(id = R.id.sv_email, textKey = R.string.common_account_info_email_address)
    public BLSingleItemView mTVEmail;

    @BLViewInject(id = R.id.sv_third_party_account, textKey = R.string.common_account_third_pary)
    public BLSingleItemView mThirdAccount;

    @BLViewInject(id = R.id.sv_change_password, textKey = R.string.common_account_info_change_password)
    public BLSingleItemView mTVChangePassword;

    @BLViewInject(id = R.id.sv_sign_out, textKey = R.string.common_account_info_button_sign_out)
    public BLSingleItemView mTVSignOut;

    @BLViewInject(id = R.id.iv_user_icon)
    public ImageView mIVUserIcon;

    @BLViewInject(id = R.id.ll_photo)
    public LinearLayout mLLPhoto;

    @BLViewInject(id = R.id.tv_hint_photo, textKey = R.string.common_account_info_avator)
    public TextView mTvPhoto;

    @BLViewInject(id = R.id.cb_email_market)
    public CheckBox mCbEmailMarket;

    // Voice
    @BLViewInject(id = R.id.rl_voice_service)
    public RelativeLayout mRLVoiceService;
    @BLViewInject(id = R.id.rl_email_market)
    public RelativeLayout mRLEmailMarket;
    @BLViewInject(id = R.id.tv_voice_service, textKey = R.string.common_account_info_access_voice_service)
    public TextView      mTvVoiceService;
    @BLViewInject(id = R.id.iv_voice_help)
    public ImageView mIvVoiceServiceHelp;

    @BLViewInject(id = R.id.tv_email_market, textKey = R.string.account_email_marketing)
    public TextView mTvEmailMarket;


    @BLViewInject(id = R.id.sv_cur_server, textKey = R.string.common_device_current_server)
    public BLSingleItemView mCurServer;


    /**
     * A new helper is created each time the avatar alert opens. onActivityResult forwards results
     * to the latest one, so the picture chooser can report the selected photo back through the
     * helper's callback.
     */
    public PictureSelectHelper mPictureSelectHelper;

    /**
     * Null until the presenter reports a successful lookup. The phone, email and delete handlers
     * return early while it is null, and initView skips the phone/email rows.
     */
    public BLGetUserPhoneAndEmailResult mPhoneAndEmailResult;

    /**
     * Stays false until the first onGetEmailMarketStatus. It lets the checkbox listener tell a
     * user tap apart from code calling setChecked, so only real taps send a switch request.
     */
    public boolean mSwitchEmailMarketing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_account_info);
        // Injection must come before the attachView calls below, because both presenter fields are
        // filled here.
        AndroidInjection.inject(this);
        setTitle(BLMultiResourceFactory.text(R.string.common_account_info_personal_center));
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
        setBackBlackVisible();
        mAccountLogoutPresenter.attachView(this);
        //获取个人中心的手机/邮箱信息
        mAccountInfoPresenter.attachView(this);
        // The reply arrives through onGetPhoneAndEmailSucc. If it has not arrived when initView
        // runs below, only the parts that do not depend on phone/email are set. The success
        // callback runs initView again with the data.
        mAccountInfoPresenter.getUserPhoneAndEmail();
        mAccountInfoPresenter.getUserInfo();
        setListener();
        initView();
    }

    private void initView() {
        APPServerInfo app = AppServiceManager.getInstance().serverInfo(this);
        mThirdAccount.setVisibility(app.haveThreeParty());
        mCurServer.setVisibility(AppFunctionConfigs.account.isServer() ? View.VISIBLE : View.GONE);
        mCurServer.setValue(BLMultiResourceFactory.text(app.getTitle()));

        // Deleting the account and changing the password are offered only when the cached user has
        // a non-empty account name.
        mDeleteAccount.setVisibility(!TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getAccount()));
        mTVChangePassword.setVisibility(!TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getAccount()));

        if (mPhoneAndEmailResult != null) {
            mTVPhone.setVisibility(app.havePhone());
            mTVEmail.setVisibility(app.haveEmail());
            //设置手机号
            mTVPhone.setValue(TextUtils.isEmpty(mPhoneAndEmailResult.getPhone()) ? null : mPhoneAndEmailResult.getPhone());
            // True when the account has no email. In that case the value is cleared to null, and
            // no marketing-status query is made.
            boolean emailValue = TextUtils.isEmpty(mPhoneAndEmailResult.getEmail());
            mTVEmail.setValue(emailValue ? null : mPhoneAndEmailResult.getEmail());
            // The marketing row is left as the layout has it until onGetEmailMarketStatus makes it
            // visible. That happens only when the EDM flag is on and an email exists.
            if (AppFunctionConfigs.account.isEdm()) {
                if (!emailValue) {
                    mAccountInfoPresenter.queryEmailMarketInfo();
                }
            }
            // With neither phone nor email, the contact, delete and password rows are hidden. The
            // third-party item is then styled as the bottom of its group.
            if (TextUtils.isEmpty(mPhoneAndEmailResult.getEmail()) && TextUtils.isEmpty(mPhoneAndEmailResult.getPhone())) {
                mTVPhone.setVisibility(View.GONE);
                mTVEmail.setVisibility(View.GONE);
                mDeleteAccount.setVisibility(View.GONE);
                mTVChangePassword.setVisibility(View.GONE);
                mThirdAccount.setPosition("bottom");
            }
        }
    }

    /**
     * The nickname and icon path come from the local account cache, not from a presenter result.
     * The default head icon is the placeholder while the image loads.
     */
    private void refreashUserView() {
        //设置用户昵称
        mTVNickName.setValue(BLAccountCacheHelper.userInfo().getUserNickName());

        //设置用户头象
        BLImageLoader.loadBitmap(this, BLAccountCacheHelper.userInfo().getUserIconPath())
                .placeholder(getResources().getDrawable(R.mipmap.icon_head_default))
                .into(new CircularBitmapImageViewTarget(this, mIVUserIcon));
    }

    private void setListener() {
        mLLPhoto.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                setSelectUserIconAlert();
            }
        });
        //------------------昵称点击----------
        mTVNickName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                //更改昵称
                Intent intent = new Intent(AccountInfoActivity.this, AccountNicknameEditActivity.class);
                startActivity(intent);
            }
        });
        //------------------修改手机点击--------
        mTVPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPhoneAndEmailResult == null) {
                    return;
                }
                Intent intent = new Intent(AccountInfoActivity.this, AccountInputPwdVerifyActivity.class);
                if (!TextUtils.isEmpty(mPhoneAndEmailResult.getPhone())) {
                    intent.putExtra("INTENT_NAME", mPhoneAndEmailResult.getPhone());
                    intent.putExtra("INTENT_ACTION", "TYPE_MODIFY_PHONE");
                } else {
                    intent.putExtra("INTENT_NAME", mPhoneAndEmailResult.getEmail());
                    intent.putExtra("INTENT_ACTION", "TYPE_BIND_PHONE");
                }
                startActivity(intent);
            }
        });

        mTVEmail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPhoneAndEmailResult == null) {
                    return;
                }
                // This mirrors the phone handler. An existing email is modified; otherwise an
                // email is bound using the phone as the account name.
                Intent intent = new Intent(AccountInfoActivity.this, AccountInputPwdVerifyActivity.class);
                if (!TextUtils.isEmpty(mPhoneAndEmailResult.getEmail())) {
                    intent.putExtra("INTENT_NAME", mPhoneAndEmailResult.getEmail());
                    intent.putExtra("INTENT_ACTION", "TYPE_MODIFY_EMAIL");
                } else {
                    intent.putExtra("INTENT_NAME", mPhoneAndEmailResult.getPhone());
                    intent.putExtra("INTENT_ACTION", "TYPE_BIND_EMAIL");
                }
                startActivity(intent);
            }
        });

        mTVChangePassword.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(AccountInfoActivity.this, AccountModifyPwdActivity.class);
                startActivity(intent);
            }
        });

        mTVSignOut.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                exitLoginAlert();
            }
        });

        mDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneAndEmailResult == null){
                    return;
                }
                Intent intent = new Intent(AccountInfoActivity.this, DestroyAccountTipActivity.class);
                // The whole phone/email result is passed on, so the deletion screen gets the
                // contact details without another lookup.
                intent.putExtra("INTENT_DATA", mPhoneAndEmailResult);
                startActivity(intent);
            }
        });

        mThirdAccount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The third-party screen is opened only from getUserThreePartyInfoResult, once
                // this request succeeds.
                mAccountInfoPresenter.getUserThreePartyInfo();
            }
        });
        mCbEmailMarket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPhoneAndEmailResult != null && mSwitchEmailMarketing) {
                    mAccountInfoPresenter.switchEmailMarketing(isChecked, mPhoneAndEmailResult.getPhone(), mPhoneAndEmailResult.getEmail());
                }
            }
        });
    }

    private void setSelectUserIconAlert() {
        mPictureSelectHelper = new PictureSelectHelper(this);
        // 320 by 320 is passed as the picture size. A null path means nothing was chosen, so no
        // upload starts.
        mPictureSelectHelper.showSelectPictureAlert(320, 320,
                new PictureSelectHelper.OnPictureSelectedLister() {
                    @Override
                    public void onChoose(String photoPath) {
                        if (photoPath != null) {
                            mAccountInfoPresenter.updateUserIcon(photoPath);
                        }
                    }
                });
    }

    /**
     * 选择登出Alert
     */
    private void exitLoginAlert() {
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_account_confirm_to_logout, getString(R.string.app_name)))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_account_no_logout))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_account_logout), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        // The login screen is started only after the presenter reports logout
                        // finished. NEW_TASK with CLEAR_TASK wipes the existing task, so Back
                        // cannot return to signed-in screens. NEW_TASK is also needed because the
                        // intent is built on the application context. back() then closes this
                        // screen.
                        mAccountLogoutPresenter.loginOut(new AccountLogoutPresenter.LogoutListener() {
                            @Override
                            public void finish() {
                                Intent intent = new Intent(mApplication, AccountLoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                back();
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void loginSessionInval() {
        // Used when the server rejects the session. It opens the login route and closes this
        // screen.
        ARouter.getInstance().build("/account/login").navigation();
        finish();
    }

    @Override
    public void onResume() {
        // Redrawing here makes a nickname changed in AccountNicknameEditActivity appear when the
        // user returns.
        super.onResume();
        //刷新用户界面
        refreashUserView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPictureSelectHelper != null) {
            mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGetInfoError() {
        // No toast is shown once the activity is closing, such as after loginSessionInval.
        if (isFinishing()) {
            return;
        }
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
    }

    @Override
    public void onGetPhoneAndEmailSucc(BLGetUserPhoneAndEmailResult result) {
        if (result != null) {
            if (result.succeed()) {
                mPhoneAndEmailResult = result;
                initView();
            } else {
                // Error -1008 leads to the login flow. Any other failure, or a null result, only
                // shows the generic lookup-error toast.
                if (result.getError() == -1008) {
                    loginSessionInval();
                } else {
                    onGetInfoError();
                }
            }
        } else {
            onGetInfoError();
        }
    }

    @Override
    public void onGetEmailMarketStatus(boolean marketStatus) {
        // setChecked is skipped when the state already matches, which avoids firing the listener
        // for nothing. On the first call the gate is still false, so showing the server state
        // never sends a switch request. The gate opens only after that.
        if (mCbEmailMarket.isChecked() != marketStatus) {
            mCbEmailMarket.setChecked(marketStatus);
        }
        mRLEmailMarket.setVisibility(View.VISIBLE);
        mSwitchEmailMarketing = true;
    }

    @Override
    public void onRevertEmailStatus(boolean marketStatus) {
        // The gate is closed while the checkbox is put back after a failed switch. Otherwise the
        // revert would send a new switch request. It is reopened so later taps work.
        mSwitchEmailMarketing = false;
        mCbEmailMarket.setChecked(marketStatus);
        mSwitchEmailMarketing = true;
    }

    @Override
    public BLProgressDialog progressDialog() {
        // A new dialog is built on every call. The presenter decides when it is shown and
        // dismissed.
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String value = intent.getStringExtra("INTENT_VALUE");
        if (!TextUtils.isEmpty(value)) {
            if (BLRegexUtils.isEmail(value)) {
                mPhoneAndEmailResult.setEmail(value);
            } else {
                mPhoneAndEmailResult.setPhone(value);
            }
        }
        initView();
    }

    @Override
    public void onGetUserInfoSucc() {
        refreashUserView();
    }

    @Override
    public void onModifyUserIconResult(BLModifyUserIconResult result) {
        // The view is refreshed even when the upload fails, so the icon falls back to whatever the
        // account cache holds.
        if (result == null || !result.succeed()) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_upload_failed));
        }
        refreashUserView();
    }

    @Override
    public void getUserThreePartyInfoResult(BLBindInfoResult result) {
        // On failure, the toast text comes from BLHttpErrCodeMsgUtils, which is given the result
        // even when it is null.
        if (result != null && result.succeed()) {
            Intent intent = new Intent(this, AccountThreePartyActivity.class);
            intent.putExtra("INTENT_DATA", result);
            startActivity(intent);
        } else {
            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
        }
    }

}
