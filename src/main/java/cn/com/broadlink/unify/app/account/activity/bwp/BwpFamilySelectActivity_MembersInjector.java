/*
 * Copies four dependencies into BwpFamilySelectActivity. It holds one Provider per field, and on
 * injectMembers it fetches a value from each one and assigns it directly to the activity's public
 * field. The activity's initView and initData read these fields, so injection has to finish before
 * they run.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BwpFamilySelectActivity_MembersInjector implements MembersInjector<BwpFamilySelectActivity> {
  public final Provider<BLFamilyDataManager> mFamilyDataManagerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<AFamilyDataLoadHelper> mAFamilyDataLoadHelperProvider;

  public BwpFamilySelectActivity_MembersInjector(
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
   * Static factory that does the same as the constructor; the providers are kept, not called,
   * until injectMembers runs.
   */
  public static MembersInjector<BwpFamilySelectActivity> create(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<AFamilyDataLoadHelper> mAFamilyDataLoadHelperProvider) {
    return new BwpFamilySelectActivity_MembersInjector(mFamilyDataManagerProvider, mEndpointDataManagerProvider, mRoomDataManagerProvider, mAFamilyDataLoadHelperProvider);
  }

  @Override
  public void injectMembers(BwpFamilySelectActivity instance) {
    // Each provider's get() is called once per injection, in field order, with a fresh call for
    // every activity instance injected.
    injectMFamilyDataManager(instance, mFamilyDataManagerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMAFamilyDataLoadHelper(instance, mAFamilyDataLoadHelperProvider.get());
  }

  /**
   * The static inject methods assign without any check, so a null from a provider leaves the field
   * null; they can work only because the target fields are public.
   */
  public static void injectMFamilyDataManager(BwpFamilySelectActivity instance,
      BLFamilyDataManager mFamilyDataManager) {
    instance.mFamilyDataManager = mFamilyDataManager;
  }

  public static void injectMEndpointDataManager(BwpFamilySelectActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(BwpFamilySelectActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMAFamilyDataLoadHelper(BwpFamilySelectActivity instance,
      AFamilyDataLoadHelper mAFamilyDataLoadHelper) {
    instance.mAFamilyDataLoadHelper = mAFamilyDataLoadHelper;
  }
}
