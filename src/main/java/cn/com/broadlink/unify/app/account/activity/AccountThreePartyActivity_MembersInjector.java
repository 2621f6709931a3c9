/*
 * Fills the activity's two presenter fields from Providers. injectMembers takes one instance from
 * each provider and writes it straight into the public fields, and the static inject methods allow
 * each field to be set on its own.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountThreePartyPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountThreePartyActivity_MembersInjector implements MembersInjector<AccountThreePartyActivity> {
  public final Provider<AccountThreePartyPresenter> mPresenterProvider;

  public final Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider;

  public AccountThreePartyActivity_MembersInjector(
      Provider<AccountThreePartyPresenter> mPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mThirdAccountAuthPresenterProvider = mThirdAccountAuthPresenterProvider;
  }

  public static MembersInjector<AccountThreePartyActivity> create(
      Provider<AccountThreePartyPresenter> mPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    return new AccountThreePartyActivity_MembersInjector(mPresenterProvider, mThirdAccountAuthPresenterProvider);}

  /**
   * Assigns mPresenter first, then the auth presenter. Each get() supplies whatever instance its
   * provider returns.
   */
  @Override
  public void injectMembers(AccountThreePartyActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
    injectMThirdAccountAuthPresenter(instance, mThirdAccountAuthPresenterProvider.get());
  }

  /**
   * A plain field assignment with no null check, so a null presenter is stored as given.
   */
  public static void injectMPresenter(AccountThreePartyActivity instance,
      AccountThreePartyPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMThirdAccountAuthPresenter(AccountThreePartyActivity instance,
      ThirdAccountAuthPresenter mThirdAccountAuthPresenter) {
    instance.mThirdAccountAuthPresenter = mThirdAccountAuthPresenter;
  }
}
