/*
 * Describes the quick (smart-config) pairing mode for the Wi-Fi setup screens: its category id,
 * localized texts, a guide animation and its two button actions. Unlike the AP mode, the next step
 * is the same on every Android version.
 */
package cn.com.broadlink.unify.app.product.model.data;

import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.SmartConfigCheckFragment;
import cn.com.broadlink.unify.app.product.view.activity.smartconfig.SmartConfigRestHelpActivity;
import cn.com.broadlink.unify.app.product.view.fragment.WifiConfigParentFragment;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class SmartConfigCategory extends WiFiConfigCategory {
    public static final long serialVersionUID = -2762468782929412196L;

    @Override
    public int getCategory() {
        return CATEGORY_SMART_CONFIG;
    }

    @Override
    public String getTabTitle() {
        return BLMultiResourceFactory.text(R.string.common_device_ap_quick_mod);
    }

    @Override
    public String getRestHelpTip() {
        return BLMultiResourceFactory.text(R.string.common_device_congfig_smartconfig_reset_device);
    }

    @Override
    public String getRestDeviceTip() {
        return BLMultiResourceFactory.text(R.string.common_program_smart_congfig_remarks1);
    }

    @Override
    public int guideGifRes() {
        return R.mipmap.gif_indicator_lamp_smartconfig;
    }


    @Override
    public String getTip() {
        // Returns null, so this mode shows no tip.
        return null;
    }

    @Override
    public void clickHelpLink(Context context) {
        // Help opens the smart-config reset-help activity, started from the given context.
        Intent intent = new Intent();
        intent.setClass(context, SmartConfigRestHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void clickNext(WifiConfigParentFragment fragment) {
        // Each click pushes a new check fragment; no instance is reused between clicks.
        fragment.addSubFragment(new SmartConfigCheckFragment());
    }
}
