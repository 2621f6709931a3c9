/*
 * Lets the user type an activation code by hand on the shared QR input screen, and passes any
 * non-empty code to the activation presenter. The presenter answers through invalidQrCode, which
 * shows an error hint, or activateSuccess, which restarts at the loading screen. The presenter
 * must already be injected when onCreate attaches this view, and onDestroy detaches it.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity;
import cn.com.broadlink.unify.app.main.presenter.AppActivatePresenter;
import cn.com.broadlink.unify.app.main.view.IAppActivateView;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AppActivateQRCodeInputActivity extends CommonQrInputActivity implements IAppActivateView {

    /**
     * Filled by AppActivateQRCodeInputActivity_MembersInjector and used between attachView in
     * onCreate and detachView in onDestroy.
     */
    public AppActivatePresenter mAppActivatePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(BLMultiResourceFactory.text(R.string.common_qr_activation_code));
        initView();
        mAppActivatePresenter.attachView(this);
    }

    private void initView() {
        mCofirmBtn.setText(BLMultiResourceFactory.text(R.string.common_qr_activation));
        mITVQrCode.setHint(BLMultiResourceFactory.text(R.string.common_qr_enter_code));
        // Input is capped at 30 characters, so longer codes cannot be typed.
        mITVQrCode.setTextMaxLength(30);
    }

    @Override
    public void onDealQR(String text) {
        // Empty input is ignored silently, and no error hint appears.
        if (!TextUtils.isEmpty(text)) {
            mAppActivatePresenter.downloadActivateInfo(text);
        }
    }

    @Override
    public void invalidQrCode(String text) {
        // The hint is made visible on every failure; when the presenter gives no message, the
        // generic invalid-code text is shown instead.
        mTvErrorHint.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            mTvErrorHint.setText(text);
        } else {
            mTvErrorHint.setText(BLMultiResourceFactory.text(R.string.common_qr_invalid_code));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The soft keyboard opens each time the window regains focus, so the user can type
        // straight away.
        if (hasFocus) {
            BLKeyboardUtils.showSoftInput(mITVQrCode.getEditText());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAppActivatePresenter.detachView();
    }

    @Override
    public void activateSuccess(String authInfo) {
        restartApp();
    }

    /**
     * Starts the loading screen with FLAG_ACTIVITY_NO_HISTORY, then finishes every activity in
     * BLAppUtils' list that is not a LoadingActivity, this one included.
     */
    private void restartApp() {
        Intent intent2 = new Intent();
        intent2.setClass(this, LoadingActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent2);
        for (Activity activity : BLAppUtils.getActivityList()) {
            if (!(activity instanceof LoadingActivity)) {
                activity.finish();
            }
        }
    }
}
