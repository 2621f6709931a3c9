/*
 * Sets both presenter fields of AppActivateScanQRCodeActivity from Dagger providers. The scan
 * presenter is handed to the parent class's injector and the activation presenter is written
 * directly, in that order. Each provider's get() is called once per injectMembers call.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.activity.scans.CommonQrCodeScanActivity_MembersInjector;
import cn.com.broadlink.unify.app.main.presenter.AppActivatePresenter;
import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppActivateScanQRCodeActivity_MembersInjector implements MembersInjector<AppActivateScanQRCodeActivity> {

    /**
     * Providers kept from construction; create and the constructor only store them.
     */
    public final Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider;
    public final Provider<AppActivatePresenter>  mAppActivatePresenterProvider;

    public AppActivateScanQRCodeActivity_MembersInjector(Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider,
                                                         Provider<AppActivatePresenter> mAppActivatePresenterProvider) {
        this.mCommonQrScanPresenterProvider = mCommonQrScanPresenterProvider;
        this.mAppActivatePresenterProvider = mAppActivatePresenterProvider;
    }

    public static MembersInjector<AppActivateScanQRCodeActivity> create(Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider,
                                                                        Provider<AppActivatePresenter> mAppActivatePresenterProvider) {
        return new AppActivateScanQRCodeActivity_MembersInjector(mCommonQrScanPresenterProvider, mAppActivatePresenterProvider);
    }

    @Override
    public void injectMembers(AppActivateScanQRCodeActivity instance) {
        // The parent field is injected before the subclass field, and both are set before onCreate
        // uses them.
        CommonQrCodeScanActivity_MembersInjector.injectMCommonQrScanPresenter(instance, mCommonQrScanPresenterProvider.get());
        injectMAppActivatePresenter(instance, mAppActivatePresenterProvider.get());
    }

    /**
     * Static entry point that writes the public mAppActivatePresenter field directly.
     */
    public static void injectMAppActivatePresenter(AppActivateScanQRCodeActivity instance, AppActivatePresenter mAppActivatePresenter) {
        instance.mAppActivatePresenter = mAppActivatePresenter;
    }
}
