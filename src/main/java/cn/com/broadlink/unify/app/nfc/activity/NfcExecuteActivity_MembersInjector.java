/*
 * Assigns an NfcExecutePresenter to NfcExecuteActivity's mPresenter field, taking the value from
 * the provider on each injectMembers call.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import cn.com.broadlink.unify.app.nfc.presenter.NfcExecutePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcExecuteActivity_MembersInjector implements MembersInjector<NfcExecuteActivity> {
  public final Provider<NfcExecutePresenter> mPresenterProvider;

  public NfcExecuteActivity_MembersInjector(Provider<NfcExecutePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NfcExecuteActivity> create(
      Provider<NfcExecutePresenter> mPresenterProvider) {
    return new NfcExecuteActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NfcExecuteActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(NfcExecuteActivity instance,
      NfcExecutePresenter mPresenter) {
    // Writes the public field directly, so mPresenter is usable only after injection has run, as
    // onCreate ensures.
    instance.mPresenter = mPresenter;
  }
}
