package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountThreePartyPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;

import h.a;

public final class AccountThreePartyActivity_MembersInjector implements a<AccountThreePartyActivity> {
  public final i.a.a<AccountThreePartyPresenter> mPresenterProvider;

  public final i.a.a<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider;

  public AccountThreePartyActivity_MembersInjector(
      i.a.a<AccountThreePartyPresenter> mPresenterProvider,
      i.a.a<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mThirdAccountAuthPresenterProvider = mThirdAccountAuthPresenterProvider;
  }

  public static a<AccountThreePartyActivity> create(
      i.a.a<AccountThreePartyPresenter> mPresenterProvider,
      i.a.a<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    return new AccountThreePartyActivity_MembersInjector(mPresenterProvider, mThirdAccountAuthPresenterProvider);}

  @Override
  public void injectMembers(AccountThreePartyActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
    injectMThirdAccountAuthPresenter(instance, mThirdAccountAuthPresenterProvider.get());
  }

  public static void injectMPresenter(AccountThreePartyActivity instance,
      AccountThreePartyPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMThirdAccountAuthPresenter(AccountThreePartyActivity instance,
      ThirdAccountAuthPresenter mThirdAccountAuthPresenter) {
    instance.mThirdAccountAuthPresenter = mThirdAccountAuthPresenter;
  }
}
