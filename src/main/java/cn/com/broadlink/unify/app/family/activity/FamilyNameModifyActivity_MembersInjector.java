/*
 * Dagger member injector for FamilyNameModifyActivity. It keeps a provider of
 * FamilyInfoModifyPresenter, and injectMembers writes one presenter from that provider into the
 * activity's mFamilyInfoModifyPresenter field.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyNameModifyActivity_MembersInjector implements MembersInjector<FamilyNameModifyActivity> {
  public final Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider;

  public FamilyNameModifyActivity_MembersInjector(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    this.mFamilyInfoModifyPresenterProvider = mFamilyInfoModifyPresenterProvider;
  }

  public static MembersInjector<FamilyNameModifyActivity> create(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    return new FamilyNameModifyActivity_MembersInjector(mFamilyInfoModifyPresenterProvider);
  }

  /**
   * Plain field write that takes no provider; injectMembers routes through it.
   */
  public static void injectMFamilyInfoModifyPresenter(FamilyNameModifyActivity instance,
      FamilyInfoModifyPresenter mFamilyInfoModifyPresenter) {
    instance.mFamilyInfoModifyPresenter = mFamilyInfoModifyPresenter;
  }

  @Override
  public void injectMembers(FamilyNameModifyActivity instance) {
    // Calls get on each injection, so the provider's scope decides whether activities share a
    // presenter.
    injectMFamilyInfoModifyPresenter(instance, mFamilyInfoModifyPresenterProvider.get());
  }
}
