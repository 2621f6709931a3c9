/*
 * Sets both presenter fields of AppActivateQRCodeInputActivity from Dagger providers.
 * injectMembers hands the scan presenter to the parent class's injector and then sets the
 * activation presenter directly. get() is called once on each provider per injection, so whether
 * instances are shared depends on how the providers are scoped.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.activity.scans.CommonQrInputActivity_MembersInjector;
import cn.com.broadlink.unify.app.main.presenter.AppActivatePresenter;
import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppActivateQRCodeInputActivity_MembersInjector implements MembersInjector<AppActivateQRCodeInputActivity> {

    /**
     * Providers stored at construction and read on each injectMembers call.
     */
    public final Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider;
    public final Provider<AppActivatePresenter> mAppActivatePresenterProvider;

    public AppActivateQRCodeInputActivity_MembersInjector(
            Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider,
            Provider<AppActivatePresenter> mAppActivatePresenterProvider) {
        this.mCommonQrScanPresenterProvider = mCommonQrScanPresenterProvider;
        this.mAppActivatePresenterProvider = mAppActivatePresenterProvider;
    }

    public static MembersInjector<AppActivateQRCodeInputActivity> create(
            Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider,
            Provider<AppActivatePresenter> mAppActivatePresenterProvider) {
        return new AppActivateQRCodeInputActivity_MembersInjector(mCommonQrScanPresenterProvider, mAppActivatePresenterProvider);
    }


    @Override
    public void injectMembers(AppActivateQRCodeInputActivity instance) {
        // The parent class field is filled first and the subclass field second, following the
        // class hierarchy.
        CommonQrInputActivity_MembersInjector.injectMCommonQrScanPresenter(instance, mCommonQrScanPresenterProvider.get());
        injectMAppActivatePresenter(instance, mAppActivatePresenterProvider.get());
    }

    /**
     * Static, so it can be called with a presenter that was obtained elsewhere. It writes the
     * public field directly, which requires that field not to be private.
     */
    public static void injectMAppActivatePresenter(AppActivateQRCodeInputActivity instance, AppActivatePresenter mAppActivatePresenter) {
        instance.mAppActivatePresenter = mAppActivatePresenter;
    }
}
