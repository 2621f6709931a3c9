/*
 * Dagger members injector that fills FindDeviceChooseHomeActivity.mFamilyDataManager. The provider
 * is held from construction; injectMembers asks it for an instance and hands it to
 * injectMFamilyDataManager, which writes the public field directly. The field must be filled
 * before the activity's initData reads it.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FindDeviceChooseHomeActivity_MembersInjector implements MembersInjector<FindDeviceChooseHomeActivity> {
  public final Provider<BLFamilyDataManager> mFamilyDataManagerProvider;

  public FindDeviceChooseHomeActivity_MembersInjector(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider) {
    this.mFamilyDataManagerProvider = mFamilyDataManagerProvider;
  }

  public static MembersInjector<FindDeviceChooseHomeActivity> create(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider) {
    return new FindDeviceChooseHomeActivity_MembersInjector(mFamilyDataManagerProvider);
  }

  @Override
  public void injectMembers(FindDeviceChooseHomeActivity instance) {
    // Calls provider.get() once per injection, so the scope of the provider decides whether
    // instances are shared.
    injectMFamilyDataManager(instance, mFamilyDataManagerProvider.get());
  }

  public static void injectMFamilyDataManager(FindDeviceChooseHomeActivity instance,
      BLFamilyDataManager mFamilyDataManager) {
    instance.mFamilyDataManager = mFamilyDataManager;
  }
}
