/*
 * Fills ReservationProgramActivity's presenter field: each injectMembers call takes one
 * ReservationProgramPresenter from the provider and assigns it to mPresenter. The activity calls
 * attachView on that field right after AndroidInjection.inject in onCreate, so the assignment must
 * already have happened.
 */
package cn.com.broadlink.unify.app.tvguide.activity;

import cn.com.broadlink.unify.app.tvguide.presenter.ReservationProgramPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationProgramActivity_MembersInjector implements MembersInjector<ReservationProgramActivity> {
  public final Provider<ReservationProgramPresenter> mPresenterProvider;

  public ReservationProgramActivity_MembersInjector(
      Provider<ReservationProgramPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReservationProgramActivity> create(
      Provider<ReservationProgramPresenter> mPresenterProvider) {
    return new ReservationProgramActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReservationProgramActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static helper that writes the public mPresenter field directly.
   */
  public static void injectMPresenter(ReservationProgramActivity instance,
      ReservationProgramPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
