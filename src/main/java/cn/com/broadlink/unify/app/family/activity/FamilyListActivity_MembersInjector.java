/*
 * Dagger member injector that assigns FamilyListActivity's four public dependency fields from
 * Providers when AndroidInjection.inject runs in onCreate, before the adapter is built from them.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FamilyListActivity_MembersInjector implements MembersInjector<FamilyListActivity> {
  /**
   * One provider per injected field of the activity; each is held for the injector's lifetime.
   */
  public final Provider<BLFamilyDataManager> mFamilyDataManagerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<AFamilyDataLoadHelper> mAFamilyDataLoadHelperProvider;

  /**
   * The constructor only stores the providers, and nothing is fetched until injectMembers runs.
   */
  public FamilyListActivity_MembersInjector(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<AFamilyDataLoadHelper> mAFamilyDataLoadHelperProvider) {
    this.mFamilyDataManagerProvider = mFamilyDataManagerProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mAFamilyDataLoadHelperProvider = mAFamilyDataLoadHelperProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<FamilyListActivity> create(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<AFamilyDataLoadHelper> mAFamilyDataLoadHelperProvider) {
    return new FamilyListActivity_MembersInjector(mFamilyDataManagerProvider, mEndpointDataManagerProvider, mRoomDataManagerProvider, mAFamilyDataLoadHelperProvider);
  }

  /**
   * Fetches one instance from each provider and assigns them in a fixed order: family manager,
   * endpoint manager, room manager, then load helper. Whether the instances are shared with other
   * screens depends on each provider's scope.
   */
  @Override
  public void injectMembers(FamilyListActivity instance) {
    injectMFamilyDataManager(instance, mFamilyDataManagerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMAFamilyDataLoadHelper(instance, mAFamilyDataLoadHelperProvider.get());
  }

  /**
   * Each static setter writes a single field directly, which relies on the activity's fields being
   * public.
   */
  public static void injectMFamilyDataManager(FamilyListActivity instance,
      BLFamilyDataManager mFamilyDataManager) {
    instance.mFamilyDataManager = mFamilyDataManager;
  }

  public static void injectMEndpointDataManager(FamilyListActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(FamilyListActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  /**
   * Supplies the helper that the adapter and the family-tap download both use.
   */
  public static void injectMAFamilyDataLoadHelper(FamilyListActivity instance,
      AFamilyDataLoadHelper mAFamilyDataLoadHelper) {
    instance.mAFamilyDataLoadHelper = mAFamilyDataLoadHelper;
  }
}
