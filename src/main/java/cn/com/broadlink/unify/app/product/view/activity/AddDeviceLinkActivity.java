/*
 * Starts device probing on the application, then forwards at once to the device privacy policy
 * page if the stored SHOW_DEVICE_PRIVACY flag is not true, otherwise to product type selection,
 * and closes itself.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.activity.BLBaseActivity;
import cn.com.broadlink.unify.UnifyApplication;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/product/adddevice")
public class AddDeviceLinkActivity extends BLBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((UnifyApplication) getApplication()).startSDKDeviceProbe();

		toAddProductActivity();
	}

	private void toAddProductActivity() {
		Intent intent;
		// The flag defaults to false, so a preference that was never written leads to the privacy
		// page first.
		if (!BLPreferencesUtils.getBoolean(this, DevicePrivacyPolicyActivity.SHOW_DEVICE_PRIVACY, false)) {
			intent = new Intent(this, DevicePrivacyPolicyActivity.class);
		} else {
			intent = new Intent(this, ProductTypeSelectActivity.class);
		}

		startActivity(intent);
		back();
	}
}
