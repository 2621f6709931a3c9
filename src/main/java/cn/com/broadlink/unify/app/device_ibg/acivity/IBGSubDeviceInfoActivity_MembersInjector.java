/*
 * Sets the presenter field of IBGSubDeviceInfoActivity for Dagger. The provider is stored when the
 * injector is built. injectMembers asks it for a presenter and passes that to the static
 * injectMPresenter, which writes the public field directly.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IBGSubDeviceInfoActivity_MembersInjector
        implements MembersInjector<IBGSubDeviceInfoActivity> {
  public final Provider<FindDeviceSetNamePresenter> mPresenterProvider;

  public IBGSubDeviceInfoActivity_MembersInjector(
      Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<IBGSubDeviceInfoActivity> create(
      Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
    return new IBGSubDeviceInfoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IBGSubDeviceInfoActivity instance) {
    // The provider is queried on each injection, so whether activities share a presenter depends
    // on its binding.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(IBGSubDeviceInfoActivity instance,
      FindDeviceSetNamePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
