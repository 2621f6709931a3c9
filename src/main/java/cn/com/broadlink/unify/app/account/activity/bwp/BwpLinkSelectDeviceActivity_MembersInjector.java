/*
 * Dagger's member injector for BwpLinkSelectDeviceActivity: it holds one provider per @Inject
 * field, and on injectMembers it takes one instance from each and writes it straight into the
 * activity. create and the constructor only store the providers; nothing is fetched until
 * injection, so each call of injectMembers asks every provider again. The static inject methods
 * let a single field be set on its own.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BwpLinkSelectDeviceActivity_MembersInjector implements MembersInjector<BwpLinkSelectDeviceActivity> {
  public final Provider<BLFamilyDataManager> mFamilyDataManagerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public BwpLinkSelectDeviceActivity_MembersInjector(Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    this.mFamilyDataManagerProvider = mFamilyDataManagerProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
  }

  public static MembersInjector<BwpLinkSelectDeviceActivity> create(
      Provider<BLFamilyDataManager> mFamilyDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    return new BwpLinkSelectDeviceActivity_MembersInjector(mFamilyDataManagerProvider, mEndpointDataManagerProvider,
        mRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(BwpLinkSelectDeviceActivity instance) {
    // Each get runs once per injection, so whether activities share an instance depends on the
    // provider's scope.
    injectMFamilyDataManager(instance, mFamilyDataManagerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
  }

  public static void injectMFamilyDataManager(BwpLinkSelectDeviceActivity instance,
      BLFamilyDataManager mFamilyDataManager) {
    // A plain field assignment, which needs the activity's fields to be visible from this class.
    instance.mFamilyDataManager = mFamilyDataManager;
  }

  public static void injectMEndpointDataManager(BwpLinkSelectDeviceActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(BwpLinkSelectDeviceActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }
}
