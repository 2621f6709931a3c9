/*
 * Dagger member injector for FamilyQrCodeShareActivity. It holds a FamilyQrSharePresenter
 * provider, and injectMembers sets the activity's presenter field that onCreate needs before
 * attachView.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyQrSharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyQrCodeShareActivity_MembersInjector implements MembersInjector<FamilyQrCodeShareActivity> {
  public final Provider<FamilyQrSharePresenter> mFamilyQrSharePresenterProvider;

  public FamilyQrCodeShareActivity_MembersInjector(
      Provider<FamilyQrSharePresenter> mFamilyQrSharePresenterProvider) {
    this.mFamilyQrSharePresenterProvider = mFamilyQrSharePresenterProvider;
  }

  public static MembersInjector<FamilyQrCodeShareActivity> create(
      Provider<FamilyQrSharePresenter> mFamilyQrSharePresenterProvider) {
    return new FamilyQrCodeShareActivity_MembersInjector(mFamilyQrSharePresenterProvider);
  }

  /**
   * Plain field write that takes no provider; injectMembers routes through it.
   */
  public static void injectMFamilyQrSharePresenter(FamilyQrCodeShareActivity instance,
      FamilyQrSharePresenter mFamilyQrSharePresenter) {
    instance.mFamilyQrSharePresenter = mFamilyQrSharePresenter;
  }

  @Override
  public void injectMembers(FamilyQrCodeShareActivity instance) {
    // Calls get on each injection, so the provider's scope decides whether presenters are shared.
    injectMFamilyQrSharePresenter(instance, mFamilyQrSharePresenterProvider.get());
  }
}
