/*
 * Dagger members injector for AddNfcActivity. It keeps a provider for AddNfcPresenter. On
 * injectMembers it takes one presenter from that provider and assigns it to the activity's public
 * mPresenter field through the static injectMPresenter helper.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import cn.com.broadlink.unify.app.nfc.presenter.AddNfcPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddNfcActivity_MembersInjector implements MembersInjector<AddNfcActivity> {
  public final Provider<AddNfcPresenter> mPresenterProvider;

  public AddNfcActivity_MembersInjector(Provider<AddNfcPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AddNfcActivity> create(Provider<AddNfcPresenter> mPresenterProvider) {
    return new AddNfcActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AddNfcActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(AddNfcActivity instance, AddNfcPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
