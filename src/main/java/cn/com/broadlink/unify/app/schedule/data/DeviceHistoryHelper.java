/*
 * Turns a device function name and its integer value into localized display text for history rows.
 */
package cn.com.broadlink.unify.app.schedule.data;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class DeviceHistoryHelper {

    /**
     * The two function names that funValueString translates.
     */
    public static String[] SUPPORT_FUNCS = {"pwr", "doorsensor_status"};

    /**
     * Only the values 0 and 1 of "pwr" and "doorsensor_status" are translated, to close and open
     * text. Any other function, any other value or a null func falls through to "N/A", e.g.
     * ("pwr", 2).
     */
    public static String funValueString(String func, int value) {
        if ("doorsensor_status".equals(func)) {
            if (value == 0) {
                return BLMultiResourceFactory.text(R.string.plan_column_device_doorsensor_close);
            } else if (value == 1) {
                return BLMultiResourceFactory.text(R.string.plan_column_device_doorsensor_open);
            }
        } else if ("pwr".equals(func)) {
            if (value == 0) {
                return BLMultiResourceFactory.text(R.string.plan_column_device_pwr_close);
            } else if (value == 1) {
                return BLMultiResourceFactory.text(R.string.plan_column_device_pwr_open);
            }
        }

        return "N/A";
    }

}
