/*
 * Dagger member injector that fills FamilyJoinInfoActivity's public presenter field from a
 * Provider when AndroidInjection.inject is called in onCreate.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyJoinInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FamilyJoinInfoActivity_MembersInjector implements MembersInjector<FamilyJoinInfoActivity> {
  public final Provider<FamilyJoinInfoPresenter> mFamilyJoinInfoPresenterProvider;

  public FamilyJoinInfoActivity_MembersInjector(
      Provider<FamilyJoinInfoPresenter> mFamilyJoinInfoPresenterProvider) {
    this.mFamilyJoinInfoPresenterProvider = mFamilyJoinInfoPresenterProvider;
  }

  public static MembersInjector<FamilyJoinInfoActivity> create(
      Provider<FamilyJoinInfoPresenter> mFamilyJoinInfoPresenterProvider) {
    return new FamilyJoinInfoActivity_MembersInjector(mFamilyJoinInfoPresenterProvider);
  }

  @Override
  public void injectMembers(FamilyJoinInfoActivity instance) {
    // Each injection asks the provider for an instance, so the provider's scope decides whether
    // activities share a presenter.
    injectMFamilyJoinInfoPresenter(instance, mFamilyJoinInfoPresenterProvider.get());
  }

  /**
   * Assigns the field directly, which works only because the activity's field is public.
   */
  public static void injectMFamilyJoinInfoPresenter(FamilyJoinInfoActivity instance,
      FamilyJoinInfoPresenter mFamilyJoinInfoPresenter) {
    instance.mFamilyJoinInfoPresenter = mFamilyJoinInfoPresenter;
  }
}
