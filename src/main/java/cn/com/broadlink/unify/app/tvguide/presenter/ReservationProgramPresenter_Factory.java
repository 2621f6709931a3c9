/*
 * A Dagger-style provider for ReservationProgramPresenter, which has no constructor dependencies.
 * One shared factory instance hands out a new presenter on each get().
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import javax.inject.Provider;

public final class ReservationProgramPresenter_Factory implements Provider<ReservationProgramPresenter> {
  public static final ReservationProgramPresenter_Factory INSTANCE = new ReservationProgramPresenter_Factory();

  @Override
  public ReservationProgramPresenter get() {
    return new ReservationProgramPresenter();
  }

  /**
   * Returns the shared instance rather than a new factory; the factory is stateless, so sharing it
   * is harmless.
   */
  public static ReservationProgramPresenter_Factory create() {
    return INSTANCE;
  }

  /**
   * Builds a presenter directly, bypassing the provider.
   */
  public static ReservationProgramPresenter newReservationProgramPresenter() {
    return new ReservationProgramPresenter();
  }
}
