/*
 * Abstract contract for one Wi-Fi pairing mode, implemented by the AP and smart-config categories.
 * The setup screen reads texts and runs actions through it without branching on the mode.
 */
package cn.com.broadlink.unify.app.product.model.data;

import android.content.Context;

import cn.com.broadlink.unify.app.product.view.fragment.WifiConfigParentFragment;

import java.io.Serializable;

public abstract class WiFiConfigCategory implements Serializable {
    public static final long serialVersionUID = -2258021227167475078L;
    /**
     * These are the values getCategory returns; they tell the modes apart and must stay distinct.
     */
    public static final  int  CATEGORY_AP_CONFIG      = 1;
    public static final  int  CATEGORY_SMART_CONFIG   = 2;

    public abstract int getCategory();

    public abstract String getTabTitle();

    public abstract String getTip();

    public abstract String getRestHelpTip();

    public abstract String getRestDeviceTip();

    public abstract int guideGifRes();

    public abstract void clickHelpLink(Context context);

    public abstract void clickNext(WifiConfigParentFragment fragment);

}
