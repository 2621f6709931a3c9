/*
 * Supplies BLIFTTTManager for javax.inject. get() and newBLIFTTTManager() each build a new
 * manager, while create() returns the shared factory.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt;

import javax.inject.Provider;

public final class BLIFTTTManager_Factory implements Provider<BLIFTTTManager> {
  public static final BLIFTTTManager_Factory INSTANCE = new BLIFTTTManager_Factory();

  @Override
  public BLIFTTTManager get() {
    return new BLIFTTTManager();
  }

  public static BLIFTTTManager_Factory create() {
    return INSTANCE;
  }

  public static BLIFTTTManager newBLIFTTTManager() {
    return new BLIFTTTManager();
  }
}
