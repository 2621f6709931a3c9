/*
 * Supplies BLSceneDataManager objects through one shared, stateless factory: create() always
 * returns INSTANCE, and each get() builds a new manager rather than reusing one.
 */
package cn.com.broadlink.unify.libs.data_logic.scene;

import javax.inject.Provider;

public final class BLSceneDataManager_Factory implements Provider<BLSceneDataManager> {
  public static final BLSceneDataManager_Factory INSTANCE = new BLSceneDataManager_Factory();

  @Override
  public BLSceneDataManager get() {
    return newBLSceneDataManager();
  }

  public static BLSceneDataManager_Factory create() {
    return INSTANCE;
  }

  public static BLSceneDataManager newBLSceneDataManager() {
    return new BLSceneDataManager();
  }
}
