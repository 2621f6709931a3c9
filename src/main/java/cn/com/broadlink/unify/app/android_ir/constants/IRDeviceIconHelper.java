package cn.com.broadlink.unify.app.android_ir.constants;

import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

/**
 * The picture of a phone remote.
 */
public class IRDeviceIconHelper {

    /**
     * The remote's own icon, else the icon of the product of its type; null when neither is known.
     */
    public static String showIcon(IRDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        if (!TextUtils.isEmpty(deviceInfo.getIconPath())) {
            return deviceInfo.getIconPath();
        }
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(IRElectricTypes.transformPid(deviceInfo.getType()));
        return productInfo != null ? productInfo.getShortcuticon() : null;
    }
}
