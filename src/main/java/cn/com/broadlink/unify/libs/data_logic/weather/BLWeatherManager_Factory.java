/*
 * Supplies BLWeatherManager instances from a single shared factory. Both get and
 * newBLWeatherManager create a new manager on every call.
 */
package cn.com.broadlink.unify.libs.data_logic.weather;

import javax.inject.Provider;

public final class BLWeatherManager_Factory implements Provider<BLWeatherManager> {
  public static final BLWeatherManager_Factory INSTANCE = new BLWeatherManager_Factory();

  public static BLWeatherManager_Factory create() {
    return INSTANCE;
  }

  @Override
  public BLWeatherManager get() {
    return new BLWeatherManager();
  }

  public static BLWeatherManager newBLWeatherManager() {
    return new BLWeatherManager();
  }
}
