/*
 * Dagger members injector for ConfigDeviceListActivity that sets its public mPresenter field.
 * injectMembers asks the stored Provider for a presenter on each call and assigns it through the
 * static injectMPresenter, which can also be called directly with a ready instance. The activity
 * relies on this running inside AndroidInjection.inject before it uses mPresenter.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.ConfigDeviceListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigDeviceListActivity_MembersInjector
    implements MembersInjector<ConfigDeviceListActivity> {
  public final Provider<ConfigDeviceListPresenter> mPresenterProvider;

  public ConfigDeviceListActivity_MembersInjector(
      Provider<ConfigDeviceListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ConfigDeviceListActivity> create(
      Provider<ConfigDeviceListPresenter> mPresenterProvider) {
    return new ConfigDeviceListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ConfigDeviceListActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      ConfigDeviceListActivity instance, ConfigDeviceListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
