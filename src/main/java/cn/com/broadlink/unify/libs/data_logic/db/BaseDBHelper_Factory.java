/*
 * Supplies BaseDBHelper instances through the javax.inject Provider interface: each get() call
 * reads the helper class from the injected provider and builds a new BaseDBHelper from it, so
 * nothing is cached between calls.
 */
package cn.com.broadlink.unify.libs.data_logic.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;

import javax.inject.Provider;

public final class BaseDBHelper_Factory implements Provider<BaseDBHelper> {
	public final Provider<Class<? extends AppDBHelper>> helperClassProvider;

	public BaseDBHelper_Factory(Provider<Class<? extends AppDBHelper>> helperClassProvider) {
		this.helperClassProvider = helperClassProvider;
	}

	@Override public BaseDBHelper get() {
		return newBaseDBHelper(helperClassProvider.get());
	}

	public static BaseDBHelper_Factory create(
			Provider<Class<? extends AppDBHelper>> helperClassProvider) {
		return new BaseDBHelper_Factory(helperClassProvider);
	}

	/**
	 * Static path for callers that already hold the class.
	 */
	public static BaseDBHelper newBaseDBHelper(Class<? extends AppDBHelper> helperClass) {
		return new BaseDBHelper(helperClass);
	}
}
