/*
 * Builds DBSceneHelper objects from a provider of the database helper class. create() wraps the
 * provider. Each get() asks the provider for the class at that moment and constructs a new
 * DBSceneHelper, so nothing is cached between calls.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class DBSceneHelper_Factory implements Provider<DBSceneHelper> {
  public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

  public DBSceneHelper_Factory(Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    this.helperClassProvider = helperClassProvider;
  }

  @Override
  public DBSceneHelper get() {
    return newDBSceneHelper(helperClassProvider.get());
  }

  public static DBSceneHelper_Factory create(
      Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    return new DBSceneHelper_Factory(helperClassProvider);
  }

  public static DBSceneHelper newDBSceneHelper(Class<? extends AppDBHelper> helperClass) {
    return new DBSceneHelper(helperClass);
  }
}
