/*
 * A Dagger-style provider for ProgramChannelPresenter. The presenter has no constructor
 * dependencies, so one shared stateless factory instance serves all requests. Every get() builds a
 * new presenter.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import javax.inject.Provider;

public final class ProgramChannelPresenter_Factory implements Provider<ProgramChannelPresenter> {
  /**
   * A single instance is enough because the factory holds no state.
   */
  public static final ProgramChannelPresenter_Factory INSTANCE = new ProgramChannelPresenter_Factory();

  @Override
  public ProgramChannelPresenter get() {
    // A new presenter on every call: this provider does not cache or scope.
    return new ProgramChannelPresenter();
  }

  public static ProgramChannelPresenter_Factory create() {
    return INSTANCE;
  }

  /**
   * A static shortcut that builds a presenter without going through the provider.
   */
  public static ProgramChannelPresenter newProgramChannelPresenter() {
    return new ProgramChannelPresenter();
  }
}
