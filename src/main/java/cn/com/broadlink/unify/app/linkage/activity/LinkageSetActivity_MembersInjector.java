/*
 * Dagger-style member injector for LinkageSetActivity: it holds a provider of
 * FamilyInfoModifyPresenter, and each injectMembers call takes one presenter from that provider
 * and writes it into the activity's mFamilyInfoModifyPresenter field.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyInfoModifyPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageSetActivity_MembersInjector implements MembersInjector<LinkageSetActivity> {
  public final Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider;

  public LinkageSetActivity_MembersInjector(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    this.mFamilyInfoModifyPresenterProvider = mFamilyInfoModifyPresenterProvider;
  }

  public static MembersInjector<LinkageSetActivity> create(
      Provider<FamilyInfoModifyPresenter> mFamilyInfoModifyPresenterProvider) {
    return new LinkageSetActivity_MembersInjector(mFamilyInfoModifyPresenterProvider);
  }

  @Override
  public void injectMembers(LinkageSetActivity instance) {
    // The provider is asked anew on every injection, so whether activities share one presenter
    // depends on how that provider is scoped.
    injectMFamilyInfoModifyPresenter(instance, mFamilyInfoModifyPresenterProvider.get());
  }

  public static void injectMFamilyInfoModifyPresenter(
      LinkageSetActivity instance,
      FamilyInfoModifyPresenter mFamilyInfoModifyPresenter) {
    instance.mFamilyInfoModifyPresenter = mFamilyInfoModifyPresenter;
  }
}
