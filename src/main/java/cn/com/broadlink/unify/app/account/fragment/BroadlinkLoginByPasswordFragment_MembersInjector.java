/*
 * Dagger members injector that fills this fragment's presenter field. It keeps the presenter
 * provider it was created with, and each injectMembers call takes one instance from that provider
 * and assigns it directly to the fragment's public field; this runs from
 * AndroidSupportInjection.inject in onAttach.
 */
package cn.com.broadlink.unify.app.account.fragment;

import cn.com.broadlink.unify.app.account.presenter.BroadlinkAccountLoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BroadlinkLoginByPasswordFragment_MembersInjector implements MembersInjector<BroadlinkLoginByPasswordFragment> {
  public final Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider;

  public BroadlinkLoginByPasswordFragment_MembersInjector(
      Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider) {
    this.mBroadlinkAccountLoginPresenterProvider = mBroadlinkAccountLoginPresenterProvider;
  }

  public static MembersInjector<BroadlinkLoginByPasswordFragment> create(
      Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider) {
    return new BroadlinkLoginByPasswordFragment_MembersInjector(mBroadlinkAccountLoginPresenterProvider);
  }

  @Override
  public void injectMembers(BroadlinkLoginByPasswordFragment instance) {
    // Calls the provider on every injection, so whether the fragment gets a shared or a fresh
    // presenter depends on the provider's scope.
    injectMBroadlinkAccountLoginPresenter(instance, mBroadlinkAccountLoginPresenterProvider.get());
  }

  public static void injectMBroadlinkAccountLoginPresenter(
      BroadlinkLoginByPasswordFragment instance,
      BroadlinkAccountLoginPresenter mBroadlinkAccountLoginPresenter) {
    instance.mBroadlinkAccountLoginPresenter = mBroadlinkAccountLoginPresenter;
  }
}
