/*
 * Fills the two injected fields of SelectServerActivity from providers. create wraps the presenter
 * provider and the account-service provider. On each call, injectMembers asks each provider for
 * one instance and passes it to a static setter, which writes the matching public field directly.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.SelectServerPresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SelectServerActivity_MembersInjector implements MembersInjector<SelectServerActivity> {
  public final Provider<SelectServerPresenter> mSelectServerPresenterProvider;

  public final Provider<BLAccountService> mIAccountServiceProvider;

  public SelectServerActivity_MembersInjector(
      Provider<SelectServerPresenter> mSelectServerPresenterProvider,
      Provider<BLAccountService> mIAccountServiceProvider) {
    this.mSelectServerPresenterProvider = mSelectServerPresenterProvider;
    this.mIAccountServiceProvider = mIAccountServiceProvider;
  }

  public static MembersInjector<SelectServerActivity> create(
      Provider<SelectServerPresenter> mSelectServerPresenterProvider,
      Provider<BLAccountService> mIAccountServiceProvider) {
    return new SelectServerActivity_MembersInjector(mSelectServerPresenterProvider, mIAccountServiceProvider);
  }

  @Override
  public void injectMembers(SelectServerActivity instance) {
    injectMSelectServerPresenter(instance, mSelectServerPresenterProvider.get());
    injectMIAccountService(instance, mIAccountServiceProvider.get());
  }

  /**
   * Static, so a single field can be set without a provider; each setter assigns the given value
   * as it is.
   */
  public static void injectMSelectServerPresenter(SelectServerActivity instance,
      SelectServerPresenter mSelectServerPresenter) {
    instance.mSelectServerPresenter = mSelectServerPresenter;
  }

  public static void injectMIAccountService(SelectServerActivity instance,
      BLAccountService mIAccountService) {
    instance.mIAccountService = mIAccountService;
  }
}
