/*
 * Holds one static, mutable device type shared process-wide, starting as NORMAL.
 */
package cn.com.broadlink.unify.libs.h5_bridge.constants;

public class DeviceModeConfig {

    public static DeviceType type = DeviceType.NORMAL;

    public enum DeviceType {
        NORMAL,
        SHARED,
        VIRTUAL,
        GROUP
    }
}
