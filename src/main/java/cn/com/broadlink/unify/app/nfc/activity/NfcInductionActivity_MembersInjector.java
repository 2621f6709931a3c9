/*
 * Dagger members injector for NfcInductionActivity. injectMembers takes a presenter from the
 * provider on each call and assigns it through the static helper. This has to happen before the
 * activity's onCreate calls attachView.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import cn.com.broadlink.unify.app.nfc.presenter.NfcInductionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcInductionActivity_MembersInjector implements MembersInjector<NfcInductionActivity> {
  public final Provider<NfcInductionPresenter> mPresenterProvider;

  public NfcInductionActivity_MembersInjector(Provider<NfcInductionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NfcInductionActivity> create(
      Provider<NfcInductionPresenter> mPresenterProvider) {
    return new NfcInductionActivity_MembersInjector(mPresenterProvider);}

  @Override
  public void injectMembers(NfcInductionActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(NfcInductionActivity instance,
      NfcInductionPresenter mPresenter) {
    instance.mPresenter = mPresenter;}
}
