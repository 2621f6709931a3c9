/*
 * Runs the second step of account deletion. It shows which contact the code goes to, sends the
 * code, and checks the code the user types. AccountSendVerifyCodePresenter is injected, attached
 * in onCreate, and reports back through this view's callbacks. A successful send starts the input
 * countdown, and a failed send shows the server error. A successful check calls toDestoryActivity,
 * which opens DestroyAccountActivity with the account, the typed code and the contact data
 * received from the tip page. Before the code is checked, the user must confirm in a dialog and
 * the input must pass the character checks.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSpanUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.ui.widget.BLInputCountdownView;
import cn.com.broadlink.unify.app.account.view.IDestroyAccountVerifyCodeView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import dagger.android.AndroidInjection;

public class DestroyAccountVerifyCodeActivity extends TitleActivity implements IDestroyAccountVerifyCodeView {
    @BLViewInject(id = R.id.tv_tip, textKey = R.string.common_account_delete_verify_code)
    public TextView                    mTvTip;
    @BLViewInject(hintKey = R.string.common_account_input_verification_code, id = R.id.v_verify_code)
    public BLInputCountdownView        mVerifyCode;
    @BLViewInject(id = R.id.tv_error)
    public TextView                    mTvError;
    @BLViewInject(id = R.id.bt_next, textKey = R.string.common_account_delete_entrance)
    public Button                      mBtnext;
    /**
     * The contact the code is sent to, taken from "INTENT_VALUE" in initData. initView needs it to
     * build the tip text.
     */
    public String                      mAccount;
    public AccountSendVerifyCodePresenter      mAccountSendVerifyCodePresenter;
    /**
     * Created in initView and passed into every presenter call. The two send callbacks dismiss it.
     */
    public BLProgressDialog            mProgessDialog;

    @Override
    public void onVCodeSendSucc(BLBaseResult result) {
        mProgessDialog.dismiss();
        // The countdown starts only after the server accepts the send. A failed send leaves it
        // unstarted.
        mVerifyCode.startCount();
    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    @Override
    public void onVCodeSendFailed(BLBaseResult result) {
        mProgessDialog.dismiss();
        BLHttpErrCodeMsgUtils.errorMsgShow(result);
    }

    @Override
    public void checkVodeSucc() {
        // The only path to the final deletion page, and it is reached only through a successful
        // code check.
        toDestoryActivity();
    }

    @Override
    public void showErrorTip(String msg) {
        mTvError.setVisibility(View.VISIBLE);
        // The error text stays visible until the input widget's visibility callback hides it
        // again.
        mTvError.setText(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_destory_account_verify_code);
        // Must come after AndroidInjection.inject, which fills the presenter field. It must also
        // come before setListener, whose handlers call the presenter.
        mAccountSendVerifyCodePresenter.attachView(this);
        // initData must run before initView, because the tip is formatted with mAccount.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The keyboard is requested only once the window has focus, when the edit text can
            // actually take input.
            BLKeyboardUtils.showSoftInput(mVerifyCode.getEditText());
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("INTENT_VALUE");
    }

    private void initView() {
        setTitle(BLMultiResourceFactory.text(R.string.common_account_delete_entrance));
        setBackBlackVisible();
        mVerifyCode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);// 设置数字键盘
        mVerifyCode.setRightTextView(BLMultiResourceFactory.text(R.string.common_account_register_send_verification_code));
        mProgessDialog = BLProgressDialog.createDialog(this);
        String tipTemplate = BLMultiResourceFactory.text(R.string.common_account_delete_verify_code);
        String tip = BLConvertUtils.formatString(tipTemplate, mAccount);
        String[] parts = tip.split(Pattern.quote(mAccount));
        BLSpanUtils bLSpanUtils = new BLSpanUtils();
        bLSpanUtils.append(parts[0]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        bLSpanUtils.append(mAccount).setBold().setForegroundColor(getResources().getColor(R.color.theme_normal));
        // When the account ends the tip, split drops the trailing empty string and leaves only one
        // part, so parts[1] may not exist.
        if (parts.length > 1) {
            bLSpanUtils.append(parts[1]).setForegroundColor(getResources().getColor(R.color.text_emphasis));
        }
        mTvTip.setText(bLSpanUtils.create());
    }

    private void setListener() {
        mBtnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears first. The code is validated only when its delete
                // button is pressed, and cancel does nothing further.
                BLAlertDialog.Builder(DestroyAccountVerifyCodeActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_pop_up_delete_account_content))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_pop_up_delete_account_button_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                // Empty input is ignored silently and no error is shown.
                                if (TextUtils.isEmpty(mVerifyCode.getText())) {
                                    return;
                                }
                                // Rejects special characters, emoji and input made only of
                                // whitespace. A value such as "   " passes the isEmpty check
                                // above, so the trim check is needed to catch it.
                                if (BLRegexUtils.isSpecialChar(mVerifyCode.getText()) || BLRegexUtils.isEmoji(mVerifyCode.getText()) || mVerifyCode.getText().trim().length() == 0) {
                                    mTvError.setVisibility(View.VISIBLE);
                                    mTvError.setText(BLMultiResourceFactory.text(R.string.common_general_cannot_cantain_special_characters));
                                    return;
                                }
                                // The outcome comes back through this view's callbacks, for
                                // example checkVodeSucc.
                                mAccountSendVerifyCodePresenter.checkVerifyCode(mAccount, mVerifyCode.getText(), mProgessDialog);
                            }
                        })
                        .show();
            }
        });
        mVerifyCode.setVisiableListener(new BLInputCountdownView.OnVisibleChangeListener() {
            @Override
            public void onCallback(boolean visible) {
                // Each change reported by the widget clears any old error and sets the next
                // button's enabled state to the reported flag.
                mTvError.setVisibility(View.GONE);
                mBtnext.setEnabled(visible);
            }
        });

        mVerifyCode.setOnReSendClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Resends the code to the same contact. A successful send restarts the countdown
                // through onVCodeSendSucc.
                mAccountSendVerifyCodePresenter.sendDestoryRegVcode(mAccount, mProgessDialog);
            }
        });
    }

    private void toDestoryActivity() {
        // Re-reads the contact data this page received from the tip page, so the final page gets
        // the same object.
        BLGetUserPhoneAndEmailResult resultData = getIntent().getParcelableExtra("INTENT_DATA");
        Intent intent = new Intent(this, DestroyAccountActivity.class);
        intent.putExtra("INTENT_ACCOUNT", mAccount);
        // The code sent on is the widget's current text, the same value that was just checked.
        intent.putExtra("INTENT_CODE", mVerifyCode.getText());
        intent.putExtra("INTENT_DATA", resultData);
        startActivity(intent);
        finish();
    }
}
