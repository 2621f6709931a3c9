/*
 * Fills the presenter field of FamilyMemberManagementActivity from a Dagger Provider. The activity
 * reads that field in onCreate right after AndroidInjection.inject.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyMemberManagementPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyMemberManagementActivity_MembersInjector implements MembersInjector<FamilyMemberManagementActivity> {
  /**
   * Source of the presenter instance handed to each activity.
   */
  public final Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider;

  public FamilyMemberManagementActivity_MembersInjector(
      Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider) {
    this.mFamilyMemberManagementPresenterProvider = mFamilyMemberManagementPresenterProvider;
  }

  public static MembersInjector<FamilyMemberManagementActivity> create(
      Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider) {
    return new FamilyMemberManagementActivity_MembersInjector(mFamilyMemberManagementPresenterProvider);
  }

  @Override
  public void injectMembers(FamilyMemberManagementActivity instance) {
    // Calls get() on the provider for every injection, so each activity gets whatever instance the
    // binding supplies.
    injectMFamilyMemberManagementPresenter(instance, mFamilyMemberManagementPresenterProvider.get());
  }

  public static void injectMFamilyMemberManagementPresenter(
      FamilyMemberManagementActivity instance,
      FamilyMemberManagementPresenter mFamilyMemberManagementPresenter) {
    // Writes the field directly, which only works because the field is public.
    instance.mFamilyMemberManagementPresenter = mFamilyMemberManagementPresenter;
  }
}
