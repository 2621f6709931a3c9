/*
 * Provider that builds DBWidgetHelper objects from an injected helper-class provider. Each get()
 * asks that provider for the class and makes a new helper, separate from the getInstance
 * singleton.
 */
package cn.com.broadlink.unify.app.widget.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class DBWidgetHelper_Factory implements Provider {

	public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

	public DBWidgetHelper_Factory(
			Provider<Class<? extends AppDBHelper>> helperClassProvider) {
		this.helperClassProvider = helperClassProvider;
	}

	@Override
	public DBWidgetHelper get() {
		return newDBWidgetHelper(helperClassProvider.get());
	}

	public static DBWidgetHelper_Factory create(
			Provider<Class<? extends AppDBHelper>> helperClassProvider) {
		return new DBWidgetHelper_Factory(helperClassProvider);
	}

	/**
	 * Static path that builds a helper directly from a class, without going through a Provider.
	 */
	public static DBWidgetHelper newDBWidgetHelper(
			Class<? extends AppDBHelper> helperClass) {
		return new DBWidgetHelper(helperClass);
	}
}
