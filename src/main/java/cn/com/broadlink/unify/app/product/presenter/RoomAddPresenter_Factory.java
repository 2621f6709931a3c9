/*
 * Supplies RoomAddPresenter through a javax.inject Provider. Each get() pulls a BLRoomDataManager
 * from the stored provider and builds a presenter with it, while the static helpers build the
 * factory or a presenter directly.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.app.family.presenter.RoomAddPresenter;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class RoomAddPresenter_Factory implements Provider<RoomAddPresenter> {
  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public RoomAddPresenter_Factory(Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public RoomAddPresenter get() {
    // Nothing is cached, so every call returns a new presenter.
    return newRoomAddPresenter(roomDataManagerProvider.get());
  }

  public static RoomAddPresenter_Factory create(
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new RoomAddPresenter_Factory(roomDataManagerProvider);
  }

  public static RoomAddPresenter newRoomAddPresenter(BLRoomDataManager roomDataManager) {
    return new RoomAddPresenter(roomDataManager);
  }
}
