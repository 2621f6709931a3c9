/*
 * Describes the access-point pairing mode: its category id, its localized tab title and reset
 * tips, a guide animation, and the two actions the pairing screen triggers. The help link opens a
 * reset-help activity, and the next step depends on the Android version.
 */
package cn.com.broadlink.unify.app.product.model.data;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.ap.ApConfigRestHelpActivity;
import cn.com.broadlink.unify.app.product.view.activity.wifi.DeviceWifiConfigActivity;
import cn.com.broadlink.unify.app.product.view.fragment.ScanApListFragment;
import cn.com.broadlink.unify.app.product.view.fragment.WifiConfigParentFragment;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class APConfigCategory extends WiFiConfigCategory {
    public static final long serialVersionUID = -213420876656263648L;

    @Override
    public int getCategory() {
        return CATEGORY_AP_CONFIG;
    }

    @Override
    public String getTabTitle() {
        return BLMultiResourceFactory.text(R.string.common_general_ap_config);
    }

    @Override
    public String getRestHelpTip() {
        return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_reset_device);
    }

    @Override
    public String getRestDeviceTip() {
        return BLMultiResourceFactory.text(R.string.common_program_ap_congfig_remarks1);
    }

    @Override
    public int guideGifRes() {
        return R.mipmap.gif_indicator_lamp_ap;
    }


    @Override
    public String getTip() {
        // This mode has no extra tip, so callers get null.
        return null;
    }

    @Override
    public void clickHelpLink(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApConfigRestHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void clickNext(WifiConfigParentFragment fragment) {
        // From Android 10 (Q) on, the user picks the device hotspot from an in-app scan list
        // pushed as a sub-fragment. On older releases the hosting activity scans and connects by
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fragment.addSubFragment(ScanApListFragment.getInstance());
        } else {
            FragmentActivity activity = fragment.getActivity();
            // The click does nothing when the fragment's activity is not a
            // DeviceWifiConfigActivity, or when getActivity returns null because the fragment is
            // detached, since the instanceof check then fails.
            if (activity instanceof DeviceWifiConfigActivity) {
                ((DeviceWifiConfigActivity) activity).scanAP2connect();
            }
        }
    }
}
