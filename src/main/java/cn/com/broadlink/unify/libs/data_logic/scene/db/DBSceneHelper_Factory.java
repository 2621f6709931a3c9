package cn.com.broadlink.unify.libs.data_logic.scene.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import i.a.a;

/**
 * Builds a new DBSceneHelper on each get() and asks the provider for the helper class every time
 * instead of caching it.
 */
public final class DBSceneHelper_Factory implements a {
  public final a<Class<? extends AppDBHelper>> helperClassProvider;

  public DBSceneHelper_Factory(a<Class<? extends AppDBHelper>> helperClassProvider) {
    this.helperClassProvider = helperClassProvider;
  }

  @Override
  public DBSceneHelper get() {
    return newDBSceneHelper(helperClassProvider.get());
  }

  public static DBSceneHelper_Factory create(
      a<Class<? extends AppDBHelper>> helperClassProvider) {
    return new DBSceneHelper_Factory(helperClassProvider);
  }

  public static DBSceneHelper newDBSceneHelper(Class<? extends AppDBHelper> helperClass) {
    return new DBSceneHelper(helperClass);
  }
}
