/*
 * Fills the presenter field of FamilyMemberSetActivity from a Dagger Provider. The activity reads
 * that field in onCreate right after AndroidInjection.inject.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyMemberSetPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyMemberSetActivity_MembersInjector implements MembersInjector<FamilyMemberSetActivity> {
  public final Provider<FamilyMemberSetPresenter> mFamilyMemberSetPresenterProvider;

  public FamilyMemberSetActivity_MembersInjector(
      Provider<FamilyMemberSetPresenter> mFamilyMemberSetPresenterProvider) {
    this.mFamilyMemberSetPresenterProvider = mFamilyMemberSetPresenterProvider;
  }

  public static MembersInjector<FamilyMemberSetActivity> create(
      Provider<FamilyMemberSetPresenter> mFamilyMemberSetPresenterProvider) {
    return new FamilyMemberSetActivity_MembersInjector(mFamilyMemberSetPresenterProvider);
  }

  @Override
  public void injectMembers(FamilyMemberSetActivity instance) {
    // Calls get() on the provider for every injection, so the binding decides whether the instance
    // is shared or new.
    injectMFamilyMemberSetPresenter(instance, mFamilyMemberSetPresenterProvider.get());
  }

  public static void injectMFamilyMemberSetPresenter(FamilyMemberSetActivity instance,
      FamilyMemberSetPresenter mFamilyMemberSetPresenter) {
    // Assigns the public field directly; making the field private would break this.
    instance.mFamilyMemberSetPresenter = mFamilyMemberSetPresenter;
  }
}
