/*
 * Shows a captcha image fetched from the server and collects the user's answer across five text
 * fields, then submits it and returns RESULT_OK to the caller when the server accepts it. onCreate
 * wires the listeners, creates the progress dialog, and then calls initVerification. That method
 * requests a captcha id, stores it in mCaptchaId and loads the image built from that id. The text
 * watchers move focus between the fields and keep the confirm button enabled only while every
 * field has text. confirmCaptcha joins the fields and sends them with mCaptchaId; a rejected
 * answer or a missing id clears the fields and fetches a fresh captcha.
 */
package cn.com.broadlink.unify.app.android_ir.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.ircode.BLIRCodeManager;
import cn.com.broadlink.unify.libs.ircode.data.GetCaptchaResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class IrVerificationCodeActivity extends TitleActivity {

    @BLViewInject(id = R.id.tv_hint, textKey = R.string.common_ir_verification_code_too_frequent)
    public TextView mTVHint;

    @BLViewInject(id = R.id.tv_refresh, textKey = R.string.common_ir_verification_code_refresh)
    public TextView mTVRefresh;

    @BLViewInject(id = R.id.et_1)
    public TextView mETOne;

    @BLViewInject(id = R.id.et_2)
    public TextView mETTwo;

    @BLViewInject(id = R.id.et_3)
    public TextView mETThree;

    @BLViewInject(id = R.id.et_4)
    public TextView mETFour;

    @BLViewInject(id = R.id.et_5)
    public TextView mETFive;

    @BLViewInject(id = R.id.tv_error_hint, textKey = R.string.common_ir_verification_code_error_reenter)
    public TextView mTVErrorHint;

    @BLViewInject(id = R.id.btn_confirm, textKey = R.string.common_ir_confirm)
    public Button mBtnConfirm;

    @BLViewInject(id = R.id.iv_verification)
    public ImageView mIVVerification;

    public BLIRCodeManager mIrDataManager;

    public BLProgressDialog mProgressDialog;

    public String mCaptchaId;

    /**
     * Holds the subscriptions from both the captcha fetch and the confirm request; onDestroy
     * disposes them so late results do not touch views of a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * The %s is replaced with the captcha id, so an id of "abc" gives BASE_URL +
     * "/publicircode/v3/app/captcha/abc.png".
     */
    public static String CAPTCHA_ICON_PATH = AppServiceFactory.BASE_URL + "/publicircode/v3/app/captcha/%s.png";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIrDataManager = new BLIRCodeManager();
        setContentView(R.layout.activity_ir_verification_code);
        setListener();
        initView();
        // Must come after initView, because initVerification immediately shows mProgressDialog,
        // which initView creates.
        initVerification();
    }

    private void initVerification() {
        // Each fetch shows the dialog; it is dismissed in onComplete, which onError also calls.
        mProgressDialog.show();
        mDisposables.add(mIrDataManager.getCaptcha()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetCaptchaResult>() {
                    @Override
                    public void onNext(GetCaptchaResult result) {
                        // If the result is null or unsuccessful, only the error image is shown;
                        // mCaptchaId keeps whatever value it had before, which may still be null.
                        if (result != null && result.isSuccess()) {
                            mCaptchaId = result.getCaptchaid();
                            String path = String.format(CAPTCHA_ICON_PATH, mCaptchaId);
                            // If the image itself fails to load from the URL, Glide falls back to
                            // the same error image used for a failed request.
                            GlideApp.with(IrVerificationCodeActivity.this).load(path).error(R.mipmap.icon_error_captcha).into(mIVVerification);
                        } else {
                            GlideApp.with(IrVerificationCodeActivity.this).load(R.mipmap.icon_error_captcha).into(mIVVerification);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GlideApp.with(IrVerificationCodeActivity.this).load(R.mipmap.icon_error_captcha).into(mIVVerification);
                        // RxJava does not call onComplete after onError, so the dialog is
                        // dismissed here by calling it directly.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }
                }));
    }

    private void initView() {
        // Together with the empty onBackPressed, this leaves the cancel dialog and a successful
        // check as the ways out of this screen.
        setSwipeBackEnable(false);
        mETOne.requestFocus();
        mProgressDialog = BLProgressDialog.createDialog(this);
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Choosing to exit opens device type selection. This activity is finished
                // here.
                BLAlertDialog.Builder(IrVerificationCodeActivity.this)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_ir_exit_add_confirm))
                        .setCacelButton(BLMultiResourceFactory.text(R.string.common_ir_continue_add))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ir_exit_add), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                Intent intent = new Intent(IrVerificationCodeActivity.this, IrDeviceTypeSelectActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).show();
            }
        });
        // Tapping the image requests a new captcha id and image, replacing mCaptchaId when the
        // request succeeds.
        mIVVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVerification();
            }
        });
        mETOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text moves focus on to the next field and highlights this one; the first
                // field has no earlier field, so clearing it only resets the background.
                if (s.toString().length() > 0) {
                    mETOne.setBackgroundResource(R.drawable.selector_btn_theme_round_side);
                    mETTwo.requestFocus();
                } else {
                    mETOne.setBackgroundResource(R.drawable.shape_round_stroke_gray_99);
                }
                // Recomputed after every edit so the confirm button follows the current fill state
                // of all five fields.
                initConfirmBtn();
            }
        });

        mETTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mETTwo.setBackgroundResource(R.drawable.selector_btn_theme_round_side);
                    mETThree.requestFocus();
                } else {
                    mETTwo.setBackgroundResource(R.drawable.shape_round_stroke_gray_99);
                    // Clearing a field sends focus back one step, so deleting field two's text
                    // returns the cursor to field one.
                    mETOne.requestFocus();
                }
                initConfirmBtn();
            }
        });

        mETThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mETThree.setBackgroundResource(R.drawable.selector_btn_theme_round_side);
                    mETFour.requestFocus();
                } else {
                    mETThree.setBackgroundResource(R.drawable.shape_round_stroke_gray_99);
                    mETTwo.requestFocus();
                }
                initConfirmBtn();
            }
        });

        mETFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mETFour.setBackgroundResource(R.drawable.selector_btn_theme_round_side);
                    mETFive.requestFocus();
                } else {
                    mETFour.setBackgroundResource(R.drawable.shape_round_stroke_gray_99);
                    mETThree.requestFocus();
                }
                initConfirmBtn();
            }
        });

        mETFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field has no next field to move to, so it only changes its background
                // when filled.
                if (s.toString().length() > 0) {
                    mETFive.setBackgroundResource(R.drawable.selector_btn_theme_round_side);
                } else {
                    mETFive.setBackgroundResource(R.drawable.shape_round_stroke_gray_99);
                    // Clearing the last field returns focus to field four, in the same way as the
                    // other fields.
                    mETFour.requestFocus();
                }
                initConfirmBtn();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCaptcha();
            }
        });
    }

    private void confirmCaptcha() {
        // With no captcha id, because the fetch failed or has not finished, the answer cannot be
        // checked and is handled like a wrong answer.
        if (TextUtils.isEmpty(mCaptchaId)) {
            captchaError();
            return;
        }
        // The fields are joined in order, so "a", "b", "c", "d", "e" are sent as "abcde".
        String value = mETOne.getText().toString()
                + mETTwo.getText().toString()
                + mETThree.getText().toString()
                + mETFour.getText().toString()
                + mETFive.getText().toString();
        mProgressDialog.show();
        mDisposables.add(mIrDataManager.confirmCaptcha(mCaptchaId, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseResult>() {
                    @Override
                    public void onNext(BaseResult result) {
                        // A null result, or a failed status other than -16106, only dismisses the
                        // dialog and leaves the entered text in place.
                        if (result != null) {
                            if (result.isSuccess()) {
                                // 验证通过
                                setResult(RESULT_OK);
                                back();
                            } else if (result.getStatus() == -16106) {
                                // 验证码错误
                                captchaError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or other errors only dismiss the dialog; the fields and the
                        // captcha stay as they are.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        mProgressDialog.dismiss();
                    }
                }));
    }

    private void captchaError() {
        // Nothing shown here hides this hint again once it is made visible.
        mTVErrorHint.setVisibility(View.VISIBLE);
        // Each setText("") fires the field's watcher, which resets its background, moves focus
        // back and disables the confirm button; focus is then set explicitly on field one.
        mETOne.setText("");
        mETTwo.setText("");
        mETThree.setText("");
        mETFour.setText("");
        mETFive.setText("");
        mETOne.requestFocus();
        // 刷新验证码
        initVerification();
    }

    private void initConfirmBtn() {
        // The button is enabled only when all five fields are non-empty; their combined length is
        // not otherwise checked.
        if (mETOne.getText().toString().length() > 0
                && mETTwo.getText().toString().length() > 0
                && mETThree.getText().toString().length() > 0
                && mETFour.getText().toString().length() > 0
                && mETFive.getText().toString().length() > 0) {
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from calling Glide or the
        // dialog after teardown.
        mDisposables.dispose();
        super.onDestroy();
    }

    /**
     * The empty override disables the system back button on this screen.
     */
    @Override
    public void onBackPressed() {
        // 不可退出
    }
}
