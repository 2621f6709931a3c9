/*
 * Dagger members injector for FamilyCreateSelectAddressActivity: injectMembers takes a
 * FamilyCreatePresenter from the provider and assigns it to the activity's mFamilyCreatePresenter
 * field. The static create and inject helpers let a component build the injector or set the field
 * without holding an instance.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyCreatePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FamilyCreateSelectAddressActivity_MembersInjector implements MembersInjector<FamilyCreateSelectAddressActivity> {
  public final Provider<FamilyCreatePresenter> mFamilyCreatePresenterProvider;

  public FamilyCreateSelectAddressActivity_MembersInjector(
      Provider<FamilyCreatePresenter> mFamilyCreatePresenterProvider) {
    this.mFamilyCreatePresenterProvider = mFamilyCreatePresenterProvider;
  }

  public static MembersInjector<FamilyCreateSelectAddressActivity> create(
      Provider<FamilyCreatePresenter> mFamilyCreatePresenterProvider) {
    return new FamilyCreateSelectAddressActivity_MembersInjector(mFamilyCreatePresenterProvider);
  }

  @Override
  public void injectMembers(FamilyCreateSelectAddressActivity instance) {
    // Runs inside AndroidInjection.inject, which the activity calls before super.onCreate, so
    // attachView later finds the presenter already set.
    injectMFamilyCreatePresenter(instance, mFamilyCreatePresenterProvider.get());
  }

  public static void injectMFamilyCreatePresenter(FamilyCreateSelectAddressActivity instance,
      FamilyCreatePresenter mFamilyCreatePresenter) {
    instance.mFamilyCreatePresenter = mFamilyCreatePresenter;
  }
}
