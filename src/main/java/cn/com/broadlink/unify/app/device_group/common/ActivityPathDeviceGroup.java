/*
 * Holds path strings for the device group screens. GroupAttribute.PATH is built from the outer
 * PATH, giving "/device/group/groupAttribute", and Params.DID gives its "did" key.
 */
package cn.com.broadlink.unify.app.device_group.common;

/**
 * 设备分组相关界面
 */

public class ActivityPathDeviceGroup {

    /**
     * 设备分组，分组列表
     */
    public static final String PATH = "/device/group";

    public final class GroupAttribute {
        /**
         * 设备分组属性
         */
        public static final String PATH = ActivityPathDeviceGroup.PATH + "/groupAttribute";

        public final class Params{
            public static final String DID = "did";
        }

    }
}
