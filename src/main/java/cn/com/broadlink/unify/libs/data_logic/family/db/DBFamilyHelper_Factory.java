/*
 * Dependency-injection provider for DBFamilyHelper. Each get() call pulls the helper class from
 * the injected provider and builds a new DBFamilyHelper, so no instance is cached or shared.
 */
package cn.com.broadlink.unify.libs.data_logic.family.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class DBFamilyHelper_Factory implements Provider<DBFamilyHelper> {
  public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

  public DBFamilyHelper_Factory(Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    this.helperClassProvider = helperClassProvider;
  }

  @Override
  public DBFamilyHelper get() {
    return newDBFamilyHelper(helperClassProvider.get());
  }

  public static DBFamilyHelper_Factory create(
      Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    return new DBFamilyHelper_Factory(helperClassProvider);
  }

  /**
   * get() uses this static path, and it also allows direct construction without a provider.
   */
  public static DBFamilyHelper newDBFamilyHelper(Class<? extends AppDBHelper> helperClass) {
    return new DBFamilyHelper(helperClass);
  }
}
