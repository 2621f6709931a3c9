/*
 * Dagger MembersInjector that fills CommonQrCodeScanActivity's presenter field by taking one
 * instance from its Provider on each injectMembers call.
 */
package cn.com.broadlink.unify.app.main.activity.scans;

import cn.com.broadlink.unify.app.main.presenter.CommonQrScanPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommonQrCodeScanActivity_MembersInjector implements MembersInjector<CommonQrCodeScanActivity> {
  public final Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider;

  public CommonQrCodeScanActivity_MembersInjector(
      Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider) {
    this.mCommonQrScanPresenterProvider = mCommonQrScanPresenterProvider;
  }

  public static MembersInjector<CommonQrCodeScanActivity> create(
      Provider<CommonQrScanPresenter> mCommonQrScanPresenterProvider) {
    return new CommonQrCodeScanActivity_MembersInjector(mCommonQrScanPresenterProvider);
  }

  @Override
  public void injectMembers(CommonQrCodeScanActivity instance) {
    // Provider.get() is called once per injection, so the scope bound to the provider decides
    // whether instances are shared.
    injectMCommonQrScanPresenter(instance, mCommonQrScanPresenterProvider.get());
  }

  public static void injectMCommonQrScanPresenter(CommonQrCodeScanActivity instance,
      CommonQrScanPresenter mCommonQrScanPresenter) {
    // Direct field write, which is why the activity's presenter field must stay non-private.
    instance.mCommonQrScanPresenter = mCommonQrScanPresenter;
  }
}
