package cn.com.broadlink.unify.libs.data_logic.room;

import javax.inject.Provider;

/**
 * Provider for BLRoomDataManager. Both get() and newBLRoomDataManager() build a new manager on
 * each call, so every injection gets its own instance, while INSTANCE is the single shared
 * factory.
 */
public final class BLRoomDataManager_Factory implements Provider<BLRoomDataManager> {
  public static final BLRoomDataManager_Factory INSTANCE = new BLRoomDataManager_Factory();

  public static BLRoomDataManager_Factory create() {
    return INSTANCE;
  }

  public static BLRoomDataManager newBLRoomDataManager() {
    return new BLRoomDataManager();
  }

  @Override
  public BLRoomDataManager get() {
    return new BLRoomDataManager();
  }
}
