/*
 * Dagger members injector for DestroyAccountActivity. It holds one Provider for each of the three
 * @Inject fields. On injectMembers it pulls an instance from each provider and assigns it straight
 * to the activity's field through static helpers. The activity triggers this through
 * AndroidInjection.inject in onCreate.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.DestoryAccountPresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DestroyAccountActivity_MembersInjector implements MembersInjector<DestroyAccountActivity> {
  /**
   * Providers supplied at construction; each injectMembers call asks every provider for an
   * instance, so whether the same object is reused depends on the provider's scope.
   */
  public final Provider<DestoryAccountPresenter> mDestoryAccountPresenterProvider;

  public final Provider<BLFamilyDataManager> mFamilyDataManagerProvider;

  public final Provider<BLAccountService> mIAccountServiceProvider;

  public DestroyAccountActivity_MembersInjector(
      Provider<DestoryAccountPresenter> mDestoryAccountPresenterProvider,
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLAccountService> mIAccountServiceProvider) {
    this.mDestoryAccountPresenterProvider = mDestoryAccountPresenterProvider;
    this.mFamilyDataManagerProvider = mFamilyDataManagerProvider;
    this.mIAccountServiceProvider = mIAccountServiceProvider;
  }

  @Override
  public void injectMembers(DestroyAccountActivity instance) {
    // Fields are set in a fixed order: presenter, family data manager, then account service.
    injectMDestoryAccountPresenter(instance, mDestoryAccountPresenterProvider.get());
    injectMFamilyDataManager(instance, mFamilyDataManagerProvider.get());
    injectMIAccountService(instance, mIAccountServiceProvider.get());
  }

  /**
   * Static factory used to build the injector with the three providers in the same order as the
   * constructor.
   */
  public static MembersInjector<DestroyAccountActivity> create(
      Provider<DestoryAccountPresenter> mDestoryAccountPresenterProvider,
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLAccountService> mIAccountServiceProvider) {
    return new DestroyAccountActivity_MembersInjector(mDestoryAccountPresenterProvider, mFamilyDataManagerProvider, mIAccountServiceProvider);
  }

  /**
   * These static setters assign the fields directly, which only compiles because the activity's
   * fields are not private.
   */
  public static void injectMDestoryAccountPresenter(DestroyAccountActivity instance,
      DestoryAccountPresenter mDestoryAccountPresenter) {
    instance.mDestoryAccountPresenter = mDestoryAccountPresenter;
  }

  public static void injectMFamilyDataManager(DestroyAccountActivity instance,
      BLFamilyDataManager mFamilyDataManager) {
    instance.mFamilyDataManager = mFamilyDataManager;
  }

  public static void injectMIAccountService(DestroyAccountActivity instance,
      BLAccountService mIAccountService) {
    instance.mIAccountService = mIAccountService;
  }
}
