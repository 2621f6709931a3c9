package cn.com.broadlink.unify.app.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppGuideManager;
import cn.com.broadlink.unify.app.main.common.PricyDialogUtil;
import cn.com.broadlink.unify.app.main.view.ILoadingMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateFileManager;
import cn.com.broadlink.unify.libs.data_logic.operation.BLAppOperationManager;
import cn.com.broadlink.unify.libs.data_logic.operation.data.AppAdInfo;
import cn.com.broadlink.unify.libs.multi_language.AppI18NLanguageHelper;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;

/**
 * The start page: asks for the privacy terms on first launch, shows the start-page ad with its
 * skip countdown, then opens the first screen: the guide, the server choice, the activation scan,
 * the language download, home for a stored login, else the login.
 */
public class LoadingPresenter extends IBasePresenter<ILoadingMvpView> {

    /** Seconds an ad stays up before the next screen opens. */
    public static final int AD_SHOW_SECONDS = 3;

    /** Milliseconds the start image stays up when there is no ad. */
    public static final long SPLASH_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mOnPause;

    /** The wait (ad countdown or start image) is over. */
    private boolean mWaitOver;

    /** The next screen has been opened; nothing opens twice. */
    private boolean mExited;

    private int mRemainSeconds;

    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            mRemainSeconds--;
            if (mRemainSeconds > 0) {
                if (isViewAttached()) {
                    getMvpView().refreshSkipView(mRemainSeconds);
                }
                mHandler.postDelayed(this, 1000);
            } else {
                waitOver();
            }
        }
    };

    private final Runnable mSplashOver = new Runnable() {
        @Override
        public void run() {
            waitOver();
        }
    };

    /**
     * Starts the page. Until the privacy terms are accepted only the dialog shows; accepting them
     * calls this again.
     */
    public void init(Context context) {
        if (!isViewAttached()) {
            return;
        }
        if (!PricyDialogUtil.isHasShowDialog(context)) {
            getMvpView().showPricyDialog();
            return;
        }
        mHandler.removeCallbacks(mCountdown);
        mHandler.removeCallbacks(mSplashOver);
        mWaitOver = false;
        mExited = false;

        AppAdInfo adInfo = BLAppOperationManager.getInstance().getLoadingPageAD();
        if (adInfo != null) {
            getMvpView().showOperationAd(adInfo);
            mRemainSeconds = AD_SHOW_SECONDS;
            getMvpView().refreshSkipView(mRemainSeconds);
            mHandler.postDelayed(mCountdown, 1000);
        } else {
            mHandler.postDelayed(mSplashOver, SPLASH_MILLIS);
        }
    }

    /**
     * While paused (for example, the ad's link opened in a browser) the page does not leave;
     * {@link #exitLaunchToExitPage()} on coming back does.
     */
    public void setOnPause(boolean onPause) {
        mOnPause = onPause;
    }

    /**
     * Leaves for the next screen if the wait is already over.
     */
    public void exitLaunchToExitPage() {
        exitLaunchToExitPage(false);
    }

    /**
     * @param skip true leaves at once, ending the countdown (the skip button).
     */
    public void exitLaunchToExitPage(boolean skip) {
        if (skip) {
            mHandler.removeCallbacks(mCountdown);
            mHandler.removeCallbacks(mSplashOver);
            mWaitOver = true;
        }
        if (mWaitOver && !mExited && isViewAttached()) {
            mExited = true;
            toNextPage(getMvpView().getContext());
        }
    }

    @Override
    public void detachView() {
        mHandler.removeCallbacks(mCountdown);
        mHandler.removeCallbacks(mSplashOver);
        super.detachView();
    }

    private void waitOver() {
        mWaitOver = true;
        if (!mOnPause) {
            exitLaunchToExitPage();
        }
    }

    private void toNextPage(Context context) {
        ILoadingMvpView view = getMvpView();
        if (AppGuideManager.getInstance().needGuide(context)) {
            view.toGuideActivity();
        } else if (TextUtils.isEmpty(APPSettingConfig.info().getHost())) {
            view.toAppServerSelectActivity();
        } else if (AppFunctionConfigs.scanToActivate && !AppActivateFileManager.getInstance().isAppActivate()) {
            view.toAppActivateActivity();
        } else if (languageResMissing()) {
            view.toAppResDownloadActivity(AppI18NLanguageHelper.info().getAppLanguage());
        } else if (new BLAccountService().localLogin()) {
            view.toHomeActivity();
        } else {
            view.toAccountLoginActivity();
        }
    }

    /**
     * The chosen language's resources are gone from the disk (a language switch or download that
     * did not finish).
     */
    private boolean languageResMissing() {
        String language = AppI18NLanguageHelper.info().getAppLanguage();
        return !TextUtils.isEmpty(language)
                && !AppI18NResourceServicer.DEFAULT_LANGUAGE.equals(language)
                && !AppI18NResourceServicer.getInstance().resourceFileExists(language);
    }
}
