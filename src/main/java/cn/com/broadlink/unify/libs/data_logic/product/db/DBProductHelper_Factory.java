/*
 * A javax.inject Provider that builds DBProductHelper instances from a provided AppDBHelper
 * subclass.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class DBProductHelper_Factory implements Provider<DBProductHelper> {
  public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

  public DBProductHelper_Factory(
      Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    this.helperClassProvider = helperClassProvider;
  }

  @Override
  public DBProductHelper get() {
    return newDBProductHelper(helperClassProvider.get());
  }

  /**
   * Static entry point that wraps the given class provider in a new factory.
   */
  public static DBProductHelper_Factory create(
      Provider<Class<? extends AppDBHelper>> helperClassProvider) {
    return new DBProductHelper_Factory(helperClassProvider);
  }

  public static DBProductHelper newDBProductHelper(Class<? extends AppDBHelper> helperClass) {
    return new DBProductHelper(helperClass);
  }
}
