/*
 * Dagger members injector for ShareDeviceAttrActivity: it holds a Provider for the presenter and,
 * on injectMembers, assigns whatever that provider returns to the activity's public presenter
 * field. Each injection calls get() anew, so whether activities share a presenter depends on the
 * provider's scope.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.ShareDeviceAttrPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDeviceAttrActivity_MembersInjector implements MembersInjector<ShareDeviceAttrActivity> {
  public final Provider<ShareDeviceAttrPresenter> mShareDeviceAttrPresenterProvider;

  public ShareDeviceAttrActivity_MembersInjector(
      Provider<ShareDeviceAttrPresenter> mShareDeviceAttrPresenterProvider) {
    this.mShareDeviceAttrPresenterProvider = mShareDeviceAttrPresenterProvider;
  }

  public static MembersInjector<ShareDeviceAttrActivity> create(
      Provider<ShareDeviceAttrPresenter> mShareDeviceAttrPresenterProvider) {
    return new ShareDeviceAttrActivity_MembersInjector(mShareDeviceAttrPresenterProvider);
  }

  @Override
  public void injectMembers(ShareDeviceAttrActivity instance) {
    // Runs inside AndroidInjection.inject, which the activity calls before attachView.
    injectMShareDeviceAttrPresenter(instance, mShareDeviceAttrPresenterProvider.get());
  }

  public static void injectMShareDeviceAttrPresenter(ShareDeviceAttrActivity instance,
      ShareDeviceAttrPresenter mShareDeviceAttrPresenter) {
    // Direct field write, which is why the activity's field is public.
    instance.mShareDeviceAttrPresenter = mShareDeviceAttrPresenter;
  }
}
