/*
 * Builds DBRoomHelper instances for dependency injection: get() asks the helper-class provider for
 * its value each time and passes it to a new DBRoomHelper, so no instance is cached here.
 */
package cn.com.broadlink.unify.libs.data_logic.room.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class DBRoomHelper_Factory implements Provider<DBRoomHelper> {
  public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

  public DBRoomHelper_Factory(Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    this.helperClassProvider = helperClassProvider;
  }

  @Override
  public DBRoomHelper get() {
    return newDBRoomHelper(helperClassProvider.get());
  }

  public static DBRoomHelper_Factory create(
      Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    return new DBRoomHelper_Factory(helperClassProvider);
  }

  /**
   * Static path that skips the provider and builds the helper from a given class directly.
   */
  public static DBRoomHelper newDBRoomHelper(Class<? extends AppDBHelper> helperClass) {
    return new DBRoomHelper(helperClass);
  }
}
