/*
 * Handles the second step of code-based login: the user types the code sent to an account and logs
 * in. onCreate attaches both presenters, then initDataView reads the account and country code
 * extras, shows the highlighted hint, starts a 60-second resend countdown and opens the keyboard,
 * and setListener wires the code field, resend link and login button. The shared mTimer shows
 * whether a countdown is running: resend requests go out only while it is null, and the countdown
 * clears it when it ends. Login results arrive through IBroadlinkAccountLoginView and lead to
 * error text, an alert, server selection, third-party binding, family creation or the home page.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.VerificationCodeEditText;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.AccountLoginSucceededTool;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.BroadlinkAccountLoginPresenter;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.account.view.IBroadlinkAccountLoginView;
import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class AccountFastLoginInputVCodeActivity extends TitleActivity implements IAccountVerifyCodeView, IBroadlinkAccountLoginView {
    @BLViewInject(id = R.id.tv_tel_number)
    public TextView               mTipVerifyCode;
    @BLViewInject(id = R.id.ed_vcode)
    public VerificationCodeEditText mETVCode;
    @BLViewInject(id = R.id.bt_login, textKey = R.string.common_account_login_new)
    public Button                  mLogin;
    @BLViewInject(id = R.id.tv_error_verification_code, textKey = R.string.common_account_vercode_error)
    public TextView               mTvErrorVerificationCode;
    @BLViewInject(id = R.id.tv_verification_code_tip, textKey = R.string.common_verification_code_tip)
    public TextView               mTvVerificationCode;
    @BLViewInject(id = R.id.tv_send_verify_code, textKey = R.string.common_account_register_send_verification_code)
    public TextView               mTVSendVCode;

    public AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter;
    public BroadlinkAccountLoginPresenter mBroadlinkAccountLoginPresenter;

    /**
     * Seconds left before resend is allowed. startCount sets it to 60 and each UI-thread tick
     * lowers it by one.
     */
    public int mCountDownFlag;

    /**
     * Non-null while a countdown runs, which also blocks the resend link; onDestroy and the final
     * tick cancel it and clear it.
     */
    public Timer mTimer;

    /**
     * Account from the "INTENT_ACCOUNT" extra, used for resend, login and server selection.
     */
    public String mAccountStr;
    public String mCountryCode;

    private void initDataView() {
        mCountryCode = getIntent().getStringExtra("INTENT_CODE");
        mAccountStr = getIntent().getStringExtra("INTENT_ACCOUNT");
        String tip = BLMultiResourceFactory.text(R.string.common_account_signup_enter_vercode_send, mAccountStr);

        // Pattern.quote keeps characters such as a dot or a plus sign literal. When the account
        // ends the text, the trailing empty part is dropped and only tips[0] exists, so the second
        // part is added only if present.
        String[] tips = tip.split(Pattern.quote(mAccountStr));
        BLSpanUtils sb = new BLSpanUtils();
        sb.append(tips[0]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        sb.append(mAccountStr).setForegroundColor(getResources().getColor(R.color.theme_normal));
        if (tips.length > 1) {
            sb.append(tips[1]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        }

        mTipVerifyCode.setText(sb.create());
        startCount();

        // Waits 500 ms before requesting the keyboard on the first code box.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BLKeyboardUtils.showSoftInput(mETVCode.getFirstView());
            }
        }, 500);
    }

    private void setListener() {
        mETVCode.setOnTextChangeListener(new VerificationCodeEditText.Listener() {
            @Override
            public void onCompleted(boolean isComplete) {
                // Login stays disabled until the code view reports all boxes filled.
                mLogin.setEnabled(isComplete);
            }
        });

        mTVSendVCode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Taps during a running countdown are ignored; the link becomes active again once
                // the count ends and mTimer is cleared.
                if (mTimer == null) {
                    mAccountSendVerifyCodePresenter.sendFastLoginVCode(mAccountStr, mCountryCode, null);
                }
            }
        });

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read at click time, and each login gets a new progress dialog.
                mBroadlinkAccountLoginPresenter.fastLogin(mAccountStr, mCountryCode, mETVCode.getText(), progressDialog());
            }
        });
    }

    private void showNoAccountDialog() {
        // The message is filled with the localized title of the current server from
        // AppServiceManager.
        String message = BLMultiResourceFactory.text(
                R.string.common_account_input_account_unregistered, BLMultiResourceFactory.text(AppServiceManager.getInstance().serverInfo(this).getTitle()));

        BLAlertDialog dialog = BLAlertDialog.Builder(this)
                .setMessage(message);
        dialog.setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastlogin_input_vcode);
        setBackBlackVisible();
        setTitle(BLMultiResourceFactory.text(R.string.common_account_title_input_verification_code));
        // Presenters are attached before initDataView and setListener so callbacks can reach this
        // view.
        mAccountSendVerifyCodePresenter.attachView(this);
        mBroadlinkAccountLoginPresenter.attachView(this);
        initDataView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAccountSendVerifyCodePresenter.detachView();
        mBroadlinkAccountLoginPresenter.detachView();
        // Cancelling and clearing the timer stops further ticks from touching views after destroy.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult baseResult) {
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
        mTvErrorVerificationCode.setText(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
    }

    @Override
    public void onVCodeSendSucc(BLBaseResult baseResult) {
        // A successful send restarts the count at 60 on the existing or a new timer.
        startCount();

    }

    /**
     * Counts down once per second, starting at once, with each tick posted to the UI thread. The
     * first tick lowers 60 to 59 and shows 59, so the visible count runs from 59 down to 1. When
     * the value reaches 0, the link text goes back to "send" and the timer is cancelled and set to
     * null, which reopens resend. An existing timer is reused, and the count restarts at 60.
     */
    public void startCount() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mCountDownFlag = 60;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the counter and the views are changed
                // only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCountDownFlag--;
                        if (mCountDownFlag <= 60 && mCountDownFlag > 0) {
                            mTVSendVCode.setText(BLMultiResourceFactory.text(R.string.common_account_verification_code_count_down,(mCountDownFlag)));
                        } else {
                            mTVSendVCode.setText(BLMultiResourceFactory.text(R.string.common_account_register_send_verification_code));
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

    @Override
    public void loginError(BLBaseResult BLBaseResult) {
        if (BLBaseResult != null) {
            // Statuses -1008 and -1054 open the unregistered-account dialog instead of the inline
            // error. A null result skips this check and goes straight to the inline error.
            if (BLBaseResult.getStatus() == -1008 || BLBaseResult.getStatus() == -1054) {
                showNoAccountDialog();
                return;
            }
        }
        mTvErrorVerificationCode.setVisibility(View.VISIBLE);
        mTvErrorVerificationCode.setText(BLHttpErrCodeMsgUtils.errorMsg(BLBaseResult));
    }

    @Override
    public void queryAccrossClusterUserInfoError(BLBaseResult result) {
        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public void queryBindInfoError(BLBindInfoResult BLBindInfoResult) {
        BLHttpErrCodeMsgUtils.errorMsgShow(BLBindInfoResult);
    }

    @Override
    public void toBindThirdAccountActivity(List<BLBindInfoResult.BindInfo> bindInfos) {
        // On a server with third-party accounts, a null bind list or one not covered by the
        // allowed account ways sends the user to BindThirdAccountActivity. Any other case
        // downloads family data and stays on this screen until a later callback.
        if (AppServiceManager.getInstance().serverInfo(this).haveThreeParty()) {
            if (bindInfos == null || !AppServiceManager.getInstance().isAccountWaysContainsBindInfos(this, bindInfos)) {
                // 跳转绑定 三方账号 界面
                Intent intent = new Intent(this, BindThirdAccountActivity.class);
                // The extra "INTENT_VALUE" is set to true for BindThirdAccountActivity, and this
                // screen closes.
                intent.putExtra("INTENT_VALUE", true);
                startActivity(intent);
                finish();
            } else {
                mBroadlinkAccountLoginPresenter.downloadFamilyData(BLProgressDialog.createDialog(this));
            }
        } else {
            mBroadlinkAccountLoginPresenter.downloadFamilyData(BLProgressDialog.createDialog(this));
        }
    }

    @Override
    public void toCreateFamilyActivity() {
        // Started from the application context, and this screen is finished afterwards.
        startActivity(new Intent(mApplication, FamilyCreateSelectAddressActivity.class));
        finish();
    }

    @Override
    public void toMainActivity() {
        AccountLoginSucceededTool.getInstance().toHomePage(this);
    }

    @Override
    public void toSelectLoginServerActivity(ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> list) {
        Intent intent = new Intent();
        // Hands the cluster user list and the account to SelectServerActivity, then closes this
        // screen.
        intent.putParcelableArrayListExtra("INTENT_DATA", list);
        intent.putExtra("INTENT_ACCOUNT", mAccountStr);
        intent.setClass(this, SelectServerActivity.class);
        startActivity(intent);
        finish();
    }
}
