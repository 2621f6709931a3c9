/*
 * Fills the two injected fields of AccountLoginFragment from Dagger providers. Each provider is
 * queried once per injectMembers call. The static inject methods write the public fields directly,
 * so callers can also set them one at a time.
 */
package cn.com.broadlink.unify.app.account.fragment;

import cn.com.broadlink.unify.app.account.presenter.AccountLoginPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLoginFragment_MembersInjector implements MembersInjector<AccountLoginFragment> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<AccountLoginPresenter> mAccountLoginPresenterProvider;

  public AccountLoginFragment_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<AccountLoginPresenter> mAccountLoginPresenterProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mAccountLoginPresenterProvider = mAccountLoginPresenterProvider;
  }

  public static MembersInjector<AccountLoginFragment> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<AccountLoginPresenter> mAccountLoginPresenterProvider) {
    return new AccountLoginFragment_MembersInjector(mEndpointDataManagerProvider, mAccountLoginPresenterProvider);
  }

  @Override
  public void injectMembers(AccountLoginFragment instance) {
    // The endpoint manager is set before the presenter. Both are complete by the time onAttach
    // returns, which is before onViewCreated uses the presenter.
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMAccountLoginPresenter(instance, mAccountLoginPresenterProvider.get());
  }

  public static void injectMEndpointDataManager(AccountLoginFragment instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMAccountLoginPresenter(AccountLoginFragment instance,
      AccountLoginPresenter mAccountLoginPresenter) {
    instance.mAccountLoginPresenter = mAccountLoginPresenter;
  }
}
