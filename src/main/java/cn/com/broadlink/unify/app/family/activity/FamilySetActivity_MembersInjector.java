/*
 * Dagger members injector for FamilySetActivity. It holds one Provider for each of the activity's
 * six injected fields, and in injectMembers it calls get on each one in turn and assigns the value
 * straight to the matching public field. The fixed order is endpoint, room and scene data
 * managers, then the set, address-match and member-management presenters. Because the assignments
 * are plain field writes, those activity fields must stay accessible from this package. The static
 * inject methods can also set a single field on their own, which helps when a test needs one stub.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.FamilyAddressMatchPresenter;
import cn.com.broadlink.unify.app.family.presenter.FamilyMemberManagementPresenter;
import cn.com.broadlink.unify.app.family.presenter.FamilySetPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Final and immutable after construction: the providers are stored once and reused for every
 * activity instance injected.
 */
public final class FamilySetActivity_MembersInjector implements MembersInjector<FamilySetActivity> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<BLSceneDataManager> mSceneDataManagerProvider;

  public final Provider<FamilySetPresenter> mFamilySetPresenterProvider;

  public final Provider<FamilyAddressMatchPresenter> mFamilyMatchPresenterProvider;

  public final Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider;

  /**
   * The argument order here must match create, and every provider is stored without a null check.
   */
  public FamilySetActivity_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLSceneDataManager> mSceneDataManagerProvider,
      Provider<FamilySetPresenter> mFamilySetPresenterProvider,
      Provider<FamilyAddressMatchPresenter> mFamilyMatchPresenterProvider,
      Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mSceneDataManagerProvider = mSceneDataManagerProvider;
    this.mFamilySetPresenterProvider = mFamilySetPresenterProvider;
    this.mFamilyMatchPresenterProvider = mFamilyMatchPresenterProvider;
    this.mFamilyMemberManagementPresenterProvider = mFamilyMemberManagementPresenterProvider;
  }

  /**
   * Static factory that only forwards its six providers, in the same order, to the constructor.
   */
  public static MembersInjector<FamilySetActivity> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLSceneDataManager> mSceneDataManagerProvider,
      Provider<FamilySetPresenter> mFamilySetPresenterProvider,
      Provider<FamilyAddressMatchPresenter> mFamilyMatchPresenterProvider,
      Provider<FamilyMemberManagementPresenter> mFamilyMemberManagementPresenterProvider) {
    return new FamilySetActivity_MembersInjector(mEndpointDataManagerProvider, mRoomDataManagerProvider, mSceneDataManagerProvider, mFamilySetPresenterProvider, mFamilyMatchPresenterProvider, mFamilyMemberManagementPresenterProvider);
  }

  @Override
  public void injectMembers(FamilySetActivity instance) {
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMSceneDataManager(instance, mSceneDataManagerProvider.get());
    injectMFamilySetPresenter(instance, mFamilySetPresenterProvider.get());
    injectMFamilyMatchPresenter(instance, mFamilyMatchPresenterProvider.get());
    injectMFamilyMemberManagementPresenter(instance, mFamilyMemberManagementPresenterProvider.get());
  }

  /**
   * Writes straight into the public field with no checks, overwriting any value already there.
   */
  public static void injectMEndpointDataManager(FamilySetActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(FamilySetActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMSceneDataManager(FamilySetActivity instance,
      BLSceneDataManager mSceneDataManager) {
    instance.mSceneDataManager = mSceneDataManager;
  }

  public static void injectMFamilySetPresenter(FamilySetActivity instance,
      FamilySetPresenter mFamilySetPresenter) {
    instance.mFamilySetPresenter = mFamilySetPresenter;
  }

  public static void injectMFamilyMatchPresenter(FamilySetActivity instance,
      FamilyAddressMatchPresenter mFamilyMatchPresenter) {
    instance.mFamilyMatchPresenter = mFamilyMatchPresenter;
  }

  public static void injectMFamilyMemberManagementPresenter(FamilySetActivity instance,
      FamilyMemberManagementPresenter mFamilyMemberManagementPresenter) {
    instance.mFamilyMemberManagementPresenter = mFamilyMemberManagementPresenter;
  }
}
