/*
 * Supplies FindRokuDevicePresenter for dependency injection: a shared singleton factory whose
 * get() builds a new presenter on each call, plus a static helper that does the same.
 */
package cn.com.broadlink.unify.app.product.presenter.roku;

import javax.inject.Provider;

public final class FindRokuDevicePresenter_Factory implements Provider {
  public static final FindRokuDevicePresenter_Factory INSTANCE = new FindRokuDevicePresenter_Factory();

  @Override
  public FindRokuDevicePresenter get() {
    return new FindRokuDevicePresenter();
  }

  public static FindRokuDevicePresenter_Factory create() {
    return INSTANCE;
  }

  public static FindRokuDevicePresenter newFindRokuDevicePresenter() {
    return new FindRokuDevicePresenter();
  }
}
