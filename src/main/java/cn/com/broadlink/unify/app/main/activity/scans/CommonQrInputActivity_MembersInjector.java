/*
 * Dagger members injector that fills the activity's presenter field. injectMembers asks the
 * provider for one presenter per call and assigns it through the static helper, which writes the
 * public field directly. Whether each activity gets a fresh or shared presenter depends on the
 * provider's binding, not on this class.
 */
package cn.com.broadlink.unify.app.main.activity.scans;

import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommonQrInputActivity_MembersInjector implements MembersInjector<CommonQrInputActivity> {
    public final Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider;

    public CommonQrInputActivity_MembersInjector(
            Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider) {
        this.mCommonQrScanPresenterProvider = mCommonQrScanPresenterProvider;
    }

    public static MembersInjector<CommonQrInputActivity> create(
            Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider) {
        return new CommonQrInputActivity_MembersInjector(mCommonQrScanPresenterProvider);
    }

    @Override
    public void injectMembers(CommonQrInputActivity instance) {
        injectMCommonQrScanPresenter(instance, mCommonQrScanPresenterProvider.get());
    }

    public static void injectMCommonQrScanPresenter(CommonQrInputActivity instance,
            CommonQrScanPresenter mCommonQrScanPresenter) {
        instance.mCommonQrScanPresenter = mCommonQrScanPresenter;
    }
}
