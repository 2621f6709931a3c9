/*
 * Lets the user change the account password by entering the current one and a new one. Two text
 * listeners keep the Finish button enabled only while both fields hold text, and clear old errors
 * on each edit; the button sends both values to the injected presenter. checkNewPasswordFormat
 * validates the new field locally, oldPasswordError and onModifyPasswordFailed show server errors,
 * and onModifyPasswordSuccess toasts and goes back. Three text views share the space below the
 * fields (the rules hint, the old-password error and a general error), and each path decides which
 * of them stay visible.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountModifyPwdPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountTools;
import cn.com.broadlink.unify.app.account.view.IAccountModifyPwdView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class AccountModifyPwdActivity extends TitleActivity implements IAccountModifyPwdView {

    @BLViewInject(id = R.id.v_account_pwd_old, hintKey =  R.string.common_account_info_updata_input_original_password)
    public BLInputTextView mVAccountPwdOld;
    @BLViewInject(id = R.id.v_account_pwd_new, hintKey =  R.string.common_account_info_updata_input_new_password)
    public BLInputTextView mVAccountPwdNew;
    @BLViewInject(id = R.id.tv_other_error_hint)
    public TextView        mTVOtherError;
    @BLViewInject(id = R.id.tv_new_password_hint, textKey = R.string.common_account_pw_rule_letter_number)
    public TextView        mTVNewPasswordHint;
    @BLViewInject(id = R.id.tv_password_error_hint)
    public TextView        mTVPassordError;
    @BLViewInject(id = R.id.bt_commit, textKey = R.string.common_general_button_finish)
    public Button          mBtCommit;

    /**
     * Filled by AndroidInjection.inject in onCreate; it must be set before attachView runs.
     */
    public AccountModifyPwdPresenter mAccountModifyPwdPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_pwd);
        // Placed before attachView, which would throw on a null presenter field.
        AndroidInjection.inject(this);

        initViews();

        setListeners();
        mAccountModifyPwdPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAccountModifyPwdPresenter != null) {
            mAccountModifyPwdPresenter.detachView();
        }
    }

    private void initViews() {
        setBackBlackVisible();
        setTitle(R.string.common_account_info_updata_modify_password);

        mVAccountPwdOld.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mVAccountPwdNew.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    }

    private void setListeners() {
        // New-password edits bring back the rules hint that a failed check or a general failure
        // hid.
        mVAccountPwdNew.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mTVOtherError.setVisibility(View.GONE);
                mTVPassordError.setVisibility(View.GONE);
                mTVNewPasswordHint.setVisibility(View.VISIBLE);
                // Enabled only when both fields are non-empty; TextUtils.isEmpty treats a null
                // text as empty.
                mBtCommit.setEnabled(hasContent && !TextUtils.isEmpty(mVAccountPwdOld.getText()));
            }
        });

        mVAccountPwdOld.addContentChangedListener(new BLInputTextView.OnContentChangedListener() {
            @Override
            public void onChanged(boolean hasContent) {
                mTVOtherError.setVisibility(View.GONE);
                mTVPassordError.setVisibility(View.GONE);
                // Unlike the new-password listener, this one leaves the rules hint as it is.
                mBtCommit.setEnabled(hasContent && !TextUtils.isEmpty(mVAccountPwdNew.getText()));
            }
        });

        mBtCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passes both raw strings; this click handler itself runs no format check.
                mAccountModifyPwdPresenter.modifyPassword(mVAccountPwdOld.getText(), mVAccountPwdNew.getText());
            }
        });
    }

    @Override
    public boolean checkNewPasswordFormat() {
        // Checks only the new field and returns false after showing the reason.
        return checkPwdFormat(mVAccountPwdNew.getText());
    }

    /**
     * Emoji is tested first, so a password with emoji gets the sticker message even if it also
     * breaks the letter-and-number rule. Either failure hides the rules hint because the general
     * error line takes its place.
     */
    private boolean checkPwdFormat(String pwd) {
        if (BLRegexUtils.isEmoji(pwd)) {
            mTVOtherError.setVisibility(View.VISIBLE);
            mTVOtherError.setText(BLMultiResourceFactory.text(R.string.common_username_sticker_tips));
            mTVNewPasswordHint.setVisibility(View.GONE);
            return false;
        }
        // The failure text here is the same rules text the hint shows.
        if (!AccountTools.isPassword(pwd)) {
            mTVOtherError.setVisibility(View.VISIBLE);
            mTVOtherError.setText(BLMultiResourceFactory.text(R.string.common_account_pw_rule_letter_number));
            mTVNewPasswordHint.setVisibility(View.GONE);
            return false;
        }

        return true;
    }

    @Override
    public void oldPasswordError(BLBaseResult result) {
        mTVPassordError.setVisibility(View.VISIBLE);
        // Shown under the old-password field; the next edit of either field hides it again.
        mTVPassordError.setText(BLHttpErrCodeMsgUtils.errorMsg(result));
    }

    @Override
    public BLProgressDialog progressDialog() {
        // This dialog carries the saving text instead of the default one.
        return BLProgressDialog.createDialog(this, BLMultiResourceFactory.text(R.string.common_general_saving));
    }

    @Override
    public void onModifyPasswordSuccess() {
        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_notice_modified_success));
        // The toast is shown before back() is called.
        back();
    }

    @Override
    public void onModifyPasswordFailed(BLBaseResult result) {
        // A result that reports success shows nothing here; a null result skips this guard and
        // reaches the general error branch.
        if (result != null && result.succeed()) {
            return;
        }


        String errorMsg = BLHttpErrCodeMsgUtils.errorMsg(result);
        // Status -1006 goes under the old-password field; every other status, and a null result,
        // goes to the general error line, which replaces the rules hint.
        if (result != null && result.getStatus() == -1006) {// 原密码错误
            mTVPassordError.setVisibility(View.VISIBLE);
            mTVPassordError.setText(errorMsg);
        }else {

            mTVNewPasswordHint.setVisibility(View.GONE);
            mTVOtherError.setVisibility(View.VISIBLE);
            mTVOtherError.setText(errorMsg);

        }
    }
}
