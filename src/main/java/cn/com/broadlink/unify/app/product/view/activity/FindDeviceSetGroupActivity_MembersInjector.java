/*
 * Dagger members injector that fills the activity's presenter field. injectMembers takes a fresh
 * value from the provider on each call and assigns it through the static helper.
 * AndroidInjection.inject in the activity's onCreate triggers this before the presenter is used.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindDeviceSetGroupActivity_MembersInjector implements MembersInjector<FindDeviceSetGroupActivity> {
  public final Provider<FindDeviceSetNamePresenter> mPresenterProvider;

  public FindDeviceSetGroupActivity_MembersInjector(Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindDeviceSetGroupActivity> create(
      Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
    return new FindDeviceSetGroupActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindDeviceSetGroupActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(FindDeviceSetGroupActivity instance,
      FindDeviceSetNamePresenter mPresenter) {
    // Direct field assignment is possible because mPresenter is public in the activity.
    instance.mPresenter = mPresenter;
  }
}
