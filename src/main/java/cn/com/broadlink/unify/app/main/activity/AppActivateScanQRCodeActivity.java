/*
 * A camera scan screen for activation codes, reached through the "/common/appActivate" route, that
 * passes any non-empty scanned text to the activation presenter. It offers manual entry through
 * AppActivateQRCodeInputActivity, and shows a Skip button instead of the back arrow when the
 * intent carries skip=true. On success it restarts at the loading screen. On failure it shows the
 * presenter's message, or a generic invalid-code text, in the scan alert.
 */
package cn.com.broadlink.unify.app.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity;
import cn.com.broadlink.unify.app.main.presenter.AppActivatePresenter;
import cn.com.broadlink.unify.app.main.view.IAppActivateView;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/common/appActivate")
public class AppActivateScanQRCodeActivity extends CommonQrCodeScanActivity implements IAppActivateView {

    /**
     * Injected by AppActivateScanQRCodeActivity_MembersInjector. It must be set before onCreate
     * calls attachView.
     */
    public AppActivatePresenter mAppActivatePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off, and the left views are removed before initView, so initView's
        // single left control is the only one shown.
        setSwipeBackEnable(false);
        setTitle(BLMultiResourceFactory.text(R.string.common_share_scan));
        mAppActivatePresenter.attachView(this);
        removeLeftAllViews();

        initView();
    }

    private void initView() {
        // The skip extra defaults to false, so callers that leave it out get the back arrow.
        if (getIntent().getBooleanExtra("skip", false)) {
            addLeftBtn(R.string.common_language_skip, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    Intent intent = new Intent();

                    // Skipping opens the homepage when a local login exists and the login screen
                    // otherwise. This scan screen is not finished and stays behind it.
                    if (new BLAccountService().localLogin()) {
                        intent.setClass(AppActivateScanQRCodeActivity.this, HomepageActivity.class);
                    } else {
                        intent.setClass(AppActivateScanQRCodeActivity.this, AccountLoginActivity.class);
                    }
                    startActivity(intent);
                }
            });
        } else {
            setBackVisible(getResources().getDrawable(R.mipmap.icon_nav_return_white_two));
        }
    }

    @Override
    public void onDealQR(String text) {
        if (!TextUtils.isEmpty(text)) {
            mAppActivatePresenter.downloadActivateInfo(text);
        }
    }

    @Override
    public boolean showInputQrCode() {
        return true;
    }

    @Override
    public String scanHintText() {
        return BLMultiResourceFactory.text(R.string.common_qr_activate_app);
    }

    @Override
    public void toInputQrActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AppActivateQRCodeInputActivity.class);
        startActivity(intent);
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

    @Override
    public void invalidQrCode(String text) {
        // An empty presenter message is replaced by the generic invalid-code text, the same rule
        // the input screen follows.
        if (!TextUtils.isEmpty(text)) {
            super.showScanQrCodeAlert(text);
        } else {
            super.showScanQrCodeAlert(BLMultiResourceFactory.text(R.string.common_qr_invalid_code));
        }
    }

    /**
     * Starts the loading screen without keeping it in history, then finishes every listed activity
     * that is not a LoadingActivity, this one included.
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
