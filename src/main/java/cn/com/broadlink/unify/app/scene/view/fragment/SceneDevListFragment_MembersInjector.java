/*
 * Dagger member injector that copies a BLEndpointDataManager and a BLRoomDataManager from its two
 * providers into the fragment's public fields. injectMembers calls get on each provider once per
 * call, so the providers' scopes decide whether the fragment receives a shared instance or a fresh
 * one.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneDevListFragment_MembersInjector implements MembersInjector<SceneDevListFragment> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataMangerProvider;

  public SceneDevListFragment_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataMangerProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataMangerProvider = mRoomDataMangerProvider;
  }

  public static MembersInjector<SceneDevListFragment> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataMangerProvider) {
    return new SceneDevListFragment_MembersInjector(mEndpointDataManagerProvider, mRoomDataMangerProvider);
  }

  /**
   * Reached through AndroidSupportInjection.inject in the fragment's onAttach; it must run before
   * the adapter constructor or filterSupportSceneDevList reads these fields.
   */
  @Override
  public void injectMembers(SceneDevListFragment instance) {
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManger(instance, mRoomDataMangerProvider.get());
  }

  /**
   * Static, so a component can set the field without an injector instance.
   */
  public static void injectMEndpointDataManager(SceneDevListFragment instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManger(SceneDevListFragment instance,
      BLRoomDataManager mRoomDataManger) {
    instance.mRoomDataManger = mRoomDataManger;
  }
}
