/*
 * Dagger members injector for FamilyAddressModifyActivity: injectMembers takes a
 * FamilyInfoModifyPresenter from the provider and assigns it to the activity's
 * mFamilyInfoModifyPresenter field. The static create and inject helpers let a component build the
 * injector or set the field without holding an instance.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FamilyAddressModifyActivity_MembersInjector implements MembersInjector<FamilyAddressModifyActivity> {
  public final Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider;

  public FamilyAddressModifyActivity_MembersInjector(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    this.mFamilyInfoModifyPresenterProvider = mFamilyInfoModifyPresenterProvider;
  }

  public static MembersInjector<FamilyAddressModifyActivity> create(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    return new FamilyAddressModifyActivity_MembersInjector(mFamilyInfoModifyPresenterProvider);
  }

  @Override
  public void injectMembers(FamilyAddressModifyActivity instance) {
    // Runs inside AndroidInjection.inject, which the activity calls before super.onCreate, so the
    // presenter is set before attachView uses it.
    injectMFamilyInfoModifyPresenter(instance, mFamilyInfoModifyPresenterProvider.get());
  }

  public static void injectMFamilyInfoModifyPresenter(FamilyAddressModifyActivity instance,
      FamilyInfoModifyPresenter mFamilyInfoModifyPresenter) {
    instance.mFamilyInfoModifyPresenter = mFamilyInfoModifyPresenter;
  }
}
