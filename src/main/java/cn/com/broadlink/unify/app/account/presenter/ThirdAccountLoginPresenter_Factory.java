/*
 * Builds ThirdAccountLoginPresenter objects for dependency injection. Each get() call takes a
 * family data manager and an account service from the two stored providers and passes them, in
 * that order, to the static constructor helper. The static create() wraps given providers in a new
 * factory.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class ThirdAccountLoginPresenter_Factory implements Provider {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLAccountService> serviceProvider;

  public ThirdAccountLoginPresenter_Factory(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> serviceProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ThirdAccountLoginPresenter get() {
    // The argument order matters: the presenter wraps the first argument in its family loading
    // helper and keeps the second as its account service.
    return newThirdAccountLoginPresenter(familyDataManagerProvider.get(), serviceProvider.get());
  }

  public static ThirdAccountLoginPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> serviceProvider) {
    return new ThirdAccountLoginPresenter_Factory(familyDataManagerProvider, serviceProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the presenter directly, without
   * providers.
   */
  public static ThirdAccountLoginPresenter newThirdAccountLoginPresenter(
      BLFamilyDataManager familyDataServiceHelper, BLAccountService serviceHelper) {
    return new ThirdAccountLoginPresenter(familyDataServiceHelper, serviceHelper);
  }
}
