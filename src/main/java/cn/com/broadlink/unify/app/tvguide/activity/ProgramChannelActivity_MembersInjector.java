/*
 * Fills ProgramChannelActivity's presenter field: each injectMembers call takes one
 * ProgramChannelPresenter from the provider and assigns it to mChannelPresenter, which the
 * activity needs before attachView in onCreate.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import cn.com.broadlink.unify.app.tvguide.presenter.ProgramChannelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramChannelActivity_MembersInjector implements MembersInjector<ProgramChannelActivity> {
  public final Provider<ProgramChannelPresenter> mChannelPresenterProvider;

  public ProgramChannelActivity_MembersInjector(
      Provider<ProgramChannelPresenter> mChannelPresenterProvider) {
    this.mChannelPresenterProvider = mChannelPresenterProvider;
  }

  public static MembersInjector<ProgramChannelActivity> create(
      Provider<ProgramChannelPresenter> mChannelPresenterProvider) {
    return new ProgramChannelActivity_MembersInjector(mChannelPresenterProvider);
  }

  @Override
  public void injectMembers(ProgramChannelActivity instance) {
    injectMChannelPresenter(instance, mChannelPresenterProvider.get());
  }

  /**
   * Static so the assignment can be done for an instance without building an injector; it writes
   * the public field directly.
   */
  public static void injectMChannelPresenter(ProgramChannelActivity instance,
      ProgramChannelPresenter mChannelPresenter) {
    instance.mChannelPresenter = mChannelPresenter;
  }
}
