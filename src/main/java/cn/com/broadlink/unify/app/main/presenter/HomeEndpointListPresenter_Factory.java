/*
 * Provider for HomeEndpointListPresenter. The presenter has no dependencies, so one stateless
 * INSTANCE is shared, while each get() or newHomeEndpointListPresenter call still builds a new
 * presenter.
 */
package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

public final class HomeEndpointListPresenter_Factory implements Provider<HomeEndpointListPresenter> {
  public static final HomeEndpointListPresenter_Factory INSTANCE = new HomeEndpointListPresenter_Factory();

  @Override
  public HomeEndpointListPresenter get() {
    return new HomeEndpointListPresenter();
  }

  public static HomeEndpointListPresenter_Factory create() {
    return INSTANCE;
  }

  public static HomeEndpointListPresenter newHomeEndpointListPresenter() {
    return new HomeEndpointListPresenter();
  }
}
