/*
 * Dagger members injector that sets the room and endpoint data managers on SceneDevListActivity.
 * It keeps one Provider per dependency, and each injectMembers call takes a fresh value from both.
 * It writes them through the static inject methods, which assign the activity's fields directly
 * and can also be called on their own.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneDevListActivity_MembersInjector implements
    MembersInjector<SceneDevListActivity> {
  /**
   * Queried on every injectMembers call, not once when the injector is built.
   */
  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public SceneDevListActivity_MembersInjector(
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
  }

  public static MembersInjector<SceneDevListActivity> create(
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    return new SceneDevListActivity_MembersInjector(
        mRoomDataManagerProvider, mEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(SceneDevListActivity instance) {
    // The room manager is set before the endpoint manager; each provider's get() result is stored
    // as returned.
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
  }

  /**
   * Assigns the field directly from this class, so the activity field must stay accessible from
   * this package.
   */
  public static void injectMRoomDataManager(
      SceneDevListActivity instance, BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMEndpointDataManager(
      SceneDevListActivity instance, BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }
}
