/*
 * Holds the navigation route strings for device screens. Each nested class pairs one route, which
 * always starts with the outer "/device" prefix, with the key names for the arguments that route
 * takes. Sender and receiver have to use the same constant, or the lookup on the receiving screen
 * finds nothing.
 */
package cn.com.broadlink.unify.app.device.common;

public class ActivityPathDevice {
    /**
     * Shared prefix of every route below. Changing it here does not change the nested PATH
     * literals, which spell the prefix out in full.
     */
    public static final String PATH = "/device";

    /**
     * Constants in these non-static inner classes are compile-time constants, so callers reach
     * them as ActivityPathDevice.DeviceVGroupSet.PATH without creating any instance.
     */
    public final class DeviceVGroupSet {
        public static final String PATH = "/device/vGroupSet";

        public final class Params {
            /**
             * Each Params class declares its own "did" key. Editing one of them leaves the others
             * unchanged.
             */
            public static final String DID = "did";
            public static final String GROUP = "group";
        }
    }

    public final class DeviceVGroupList {
        public static final String PATH = "/device/vGroupList";

        public final class Params {
            public static final String DID = "did";
        }
    }

    public final class AccessibilityPermissionSet {
        public static final String PATH = "/device/accessibilityPermissionSet";

        public final class Params {
            public static final String DID = "did";
        }
    }

    /**
     * Declares no Params class, so this route defines no argument keys here.
     */
    public final class VirtualExperience {
        public static final String PATH = "/device/virtualExperience";
    }

    public final class ShareAttribute {
        public static final String PATH = "/device/shareAttribute";

        public final class Params {
            public static final String DID = "did";
        }
    }

    public final class DeviceShareInfo {
        /**
         * The route string is "/device/share", which is not derived from the class name.
         */
        public static final String PATH = "/device/share";

        public final class Params {
            public static final String QR_CODE = "qrCode";
            public static final String ENDPOINT_INFO_LIST = "endpointInfoList";
        }
    }

    public final class H5 {
        public static final String PATH = "/device/h5";
        /**
         * Integer request code declared next to the H5 route. Any code that matches on a result
         * for this screen has to compare against this same value.
         */
        public static final int REQ_CODE = 10024;

        public final class Params {
            public static final String DID = "did";
            public static final String CALLBACK_URL = "callBackUrl";
            public static final String BACK_HOME_PAGE = "backHomePage";
            public static final String URL_PARAMS = "urlParams";
            public static final String DEVICEINFO = "deviceInfo";
            public static final String ACTION = "action";
        }
    }

    public final class Attribute {
        public static final String PATH = "/device/attribute";
        public final class Params {
            public static final String DEVICEINFO = "deviceInfo";
            public static final String DID = "did";
        }
    }
}
