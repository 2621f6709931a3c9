/*
 * Dagger members injector for GroupDeviceListSelectActivity, holding one provider for each
 * injected field: the room data manager, the endpoint data manager and the presenter.
 * injectMembers asks each provider once and assigns the results through the static helpers. The
 * helpers write the activity's fields directly, so those fields must stay non-private and keep
 * names matching these helpers.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import cn.com.broadlink.unify.app.device_group.presenter.GroupDeviceListSelectPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupDeviceListSelectActivity_MembersInjector implements MembersInjector<GroupDeviceListSelectActivity> {
  public final Provider<BLRoomDataManager> mBLRoomMangaerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<GroupDeviceListSelectPresenter> mGroupDevListSelectPresnterProvider;

  /**
   * Stores providers, not instances; nothing is resolved until injectMembers runs.
   */
  public GroupDeviceListSelectActivity_MembersInjector(
      Provider<BLRoomDataManager> mBLRoomMangaerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<GroupDeviceListSelectPresenter> mGroupDevListSelectPresnterProvider) {
    this.mBLRoomMangaerProvider = mBLRoomMangaerProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mGroupDevListSelectPresnterProvider = mGroupDevListSelectPresnterProvider;
  }

  public static MembersInjector<GroupDeviceListSelectActivity> create(
      Provider<BLRoomDataManager> mBLRoomMangaerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<GroupDeviceListSelectPresenter> mGroupDevListSelectPresnterProvider) {
    return new GroupDeviceListSelectActivity_MembersInjector(mBLRoomMangaerProvider, mEndpointDataManagerProvider, mGroupDevListSelectPresnterProvider);
  }

  @Override
  public void injectMembers(GroupDeviceListSelectActivity instance) {
    // Assigns the room manager, then the endpoint manager, then the presenter, with one provider
    // call each per injection.
    injectMBLRoomMangaer(instance, mBLRoomMangaerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMGroupDevListSelectPresnter(instance, mGroupDevListSelectPresnterProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance to set this single field.
   */
  public static void injectMBLRoomMangaer(GroupDeviceListSelectActivity instance,
      BLRoomDataManager mBLRoomMangaer) {
    instance.mBLRoomMangaer = mBLRoomMangaer;
  }

  public static void injectMEndpointDataManager(GroupDeviceListSelectActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMGroupDevListSelectPresnter(GroupDeviceListSelectActivity instance,
      GroupDeviceListSelectPresenter mGroupDevListSelectPresnter) {
    instance.mGroupDevListSelectPresnter = mGroupDevListSelectPresnter;
  }
}
