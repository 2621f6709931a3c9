/*
 * Contract for device discoverers: check enablement per discovery type, run discovery, and release
 * with a Context.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.content.Context;

public interface IDiscoverDevice {
	String TAG = "DiscoverDevice";

	enum DiscoveryType{
		AUTO,
		RADAR,
	}

	void discover();

	boolean enable(DiscoveryType discoveryType);

	void destroy(Context context);
}
