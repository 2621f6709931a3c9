/*
 * Supplies FindDeviceAddActivity with its presenter: it keeps a Provider, and each injectMembers
 * call gets one presenter from it and assigns it to the activity's public mAddProudctPresenter
 * field through the static helper.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceAddProductPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FindDeviceAddActivity_MembersInjector
        implements MembersInjector<FindDeviceAddActivity> {
  public final Provider<FindDeviceAddProductPresenter> mAddProudctPresenterProvider;

  public FindDeviceAddActivity_MembersInjector(
      Provider<FindDeviceAddProductPresenter> mAddProudctPresenterProvider) {
    this.mAddProudctPresenterProvider = mAddProudctPresenterProvider;
  }

  public static MembersInjector<FindDeviceAddActivity> create(
      Provider<FindDeviceAddProductPresenter> mAddProudctPresenterProvider) {
    return new FindDeviceAddActivity_MembersInjector(mAddProudctPresenterProvider);
  }

  @Override
  public void injectMembers(FindDeviceAddActivity instance) {
    // Each call asks the Provider again, so injecting twice may assign a different instance.
    injectMAddProudctPresenter(instance, mAddProudctPresenterProvider.get());
  }

    public static void injectMAddProudctPresenter(FindDeviceAddActivity instance, FindDeviceAddProductPresenter mAddProudctPresenter) {
        instance.mAddProudctPresenter = mAddProudctPresenter;
    }
}
