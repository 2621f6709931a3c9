/*
 * Asks the signed-in user to re-enter the account password before binding or changing a phone
 * number or email. onCreate reads the action type and the target phone or email from the launching
 * Intent, builds the highlighted prompt, wires the input listeners and attaches the injected
 * presenter. The commit button hands the typed text to the presenter, which answers through
 * onVerifyPwdSucc or onVerifyPwdFail. On success the typed password and the action type travel on
 * to the phone or email binding screen, and back() is then called on this one.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountVerifyPwdPresenter;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyPwdView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class AccountInputPwdVerifyActivity extends TitleActivity implements IAccountVerifyPwdView {

    /**
     * 绑定邮箱验证当前密码
     */
    public static final String TYPE_BIND_EMAIL  = "TYPE_BIND_EMAIL";
    /**
     * 绑定手机验证当前密码
     */
    public static final String TYPE_BIND_PHONE  = "TYPE_BIND_PHONE";

    /**
     * 修改邮箱验证密码
     */
    public static final String TYPE_MODIFY_EMAIL = "TYPE_MODIFY_EMAIL";
    /**
     * 修改手机验证密码
     */
    public static final String TYPE_MODIFY_PHONE = "TYPE_MODIFY_PHONE";

    @BLViewInject(id = R.id.v_account_pwd, hintKey =  R.string.common_account_input_pw)
    public BLInputTextView mVAccountPwd;
    @BLViewInject(id = R.id.tv_error_hint)
    public TextView mTvErrorHint;
    @BLViewInject(id = R.id.tv_top)
    public TextView mTvTop;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_next)
    public Button mBtCommit;

    /**
     * Action type from the INTENT_ACTION extra; the four TYPE_ constants choose the prompt text,
     * and after success they choose whether the phone or the email screen opens.
     */
    public String mActionType;
    /**
     * Phone number or email from the INTENT_NAME extra; it is both a format argument of the prompt
     * and the separator used to split that prompt for highlighting.
     */
    public String mPhoneOrEmail = null;

    /**
     * Set by the members injector during AndroidInjection.inject, which must therefore run before
     * attachView in onCreate.
     */
    public AccountVerifyPwdPresenter mAccountVerifyPwdPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills mAccountVerifyPwdPresenter; attachView at the end of onCreate would throw on a
        // null field without it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify_pwd);
        setTitle(R.string.common_account_change_number_security_verification);
        setBackBlackVisible();

        mActionType = getIntent().getStringExtra("INTENT_ACTION");
        mPhoneOrEmail = getIntent().getStringExtra("INTENT_NAME");

        initViews();

        setListeners();

        mAccountVerifyPwdPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers an activity destroyed before the presenter was injected.
        if (mAccountVerifyPwdPresenter != null) {
            mAccountVerifyPwdPresenter.detachView();
        }
    }

    private void initViews() {
        mVAccountPwd.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        String text = "";
        // An unknown action type falls to default and leaves text empty, so the split yields one
        // empty piece and the prompt shows only the bold phone or email.
        switch (mActionType) {
            case TYPE_BIND_EMAIL:
                text = BLMultiResourceFactory.text(R.string.common_account_bind_mail_input_password_tips, mPhoneOrEmail);
                break;
            case TYPE_BIND_PHONE:
                text = BLMultiResourceFactory.text(R.string.common_account_bind_number_input_password_tips, mPhoneOrEmail);
                break;
            case TYPE_MODIFY_EMAIL:
                text = BLMultiResourceFactory.text(R.string.common_account_change_mail_input_password_tips, mPhoneOrEmail);
                break;
            case TYPE_MODIFY_PHONE:
                text = BLMultiResourceFactory.text(R.string.common_account_info_updata_enter_account_pw_for_verification, mPhoneOrEmail);
                break;
            default:
                break;
        }
        String[] content = text.split(Pattern.quote(mPhoneOrEmail));
        BLSpanUtils spanUtils = new BLSpanUtils();
        spanUtils.append(content[0]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        spanUtils.append(mPhoneOrEmail).setBold().setForegroundColor(getResources().getColor(R.color.theme_normal));
        // String.split drops trailing empty strings, so when the address ends the prompt the array
        // has one element and an empty tail is appended instead.
        spanUtils.append(content.length > 1 ? content[1] : "").setForegroundColor(getResources().getColor(R.color.text_emphasis));

        mTvTop.setText(spanUtils.create());
    }

    private void setListeners() {
        mVAccountPwd.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                // The button is enabled only while the field has text, and any earlier failure
                // message is hidden as soon as the text changes.
                mBtCommit.setEnabled(hasContent);
                mTvErrorHint.setVisibility(View.GONE);
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Sends the raw text; the answer comes back through onVerifyPwdSucc or
                // onVerifyPwdFail.
                mAccountVerifyPwdPresenter.checkUserPassword(mVAccountPwd.getText());
            }
        });
    }

    @Override
    public BLProgressDialog progressDialog() {
        return BLProgressDialog.createDialog(this);
    }

    @Override
    public void onVerifyPwdSucc(BLBaseResult result) {
        // Both phone types open the phone binding screen; every other value, including an unknown
        // one, opens the email screen. The verified password goes along as INTENT_VALUE.
        if (TYPE_BIND_PHONE.equals(mActionType) ||
            TYPE_MODIFY_PHONE.equals(mActionType)) {
            Intent intent = new Intent(mApplication, AccountBoundPhoneActivity.class);
            intent.putExtra("INTENT_VALUE", mVAccountPwd.getText());
            intent.putExtra("INTENT_ACTION", mActionType);
            startActivity(intent);
        }else {
            Intent intent = new Intent(mApplication, AccountBoundEmailActivity.class);
            intent.putExtra("INTENT_VALUE", mVAccountPwd.getText());
            intent.putExtra("INTENT_ACTION", mActionType);
            startActivity(intent);
        }
        // Called only after startActivity, so the binding screen is already launched when this
        // screen goes back.
        back();
    }

    @Override
    public void onVerifyPwdFail(BLBaseResult result) {
        mTvErrorHint.setVisibility(View.VISIBLE);
        // The text comes from BLHttpErrCodeMsgUtils for the failed result and stays visible until
        // the password text changes.
        mTvErrorHint.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, for example on first display or after a dialog
        // closes, so the keyboard reopens on the password field.
        if(hasFocus){
            BLKeyboardUtils.showSoftInput(mVAccountPwd.getEditText());
        }
    }
}
