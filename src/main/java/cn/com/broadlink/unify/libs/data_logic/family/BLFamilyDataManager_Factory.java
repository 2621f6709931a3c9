/*
 * Supplies BLFamilyDataManager instances for dependency injection through one shared, stateless
 * factory.
 */
package cn.com.broadlink.unify.libs.data_logic.family;

import javax.inject.Provider;

public final class BLFamilyDataManager_Factory implements Provider<BLFamilyDataManager> {
  public static final BLFamilyDataManager_Factory INSTANCE = new BLFamilyDataManager_Factory();

  @Override
  public BLFamilyDataManager get() {
    // Every call builds a new manager, each with its own DB helper.
    return new BLFamilyDataManager();
  }

  public static BLFamilyDataManager_Factory create() {
    return INSTANCE;
  }

  public static BLFamilyDataManager newBLFamilyDataManager() {
    return new BLFamilyDataManager();
  }
}
