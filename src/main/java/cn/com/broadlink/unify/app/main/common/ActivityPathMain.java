/*
 * Holds route path strings and intent extra keys for the common screens as compile-time constants.
 * Each screen's PATH joins the root "/common" with its own suffix: for example, Home.PATH is
 * "/common/home" and QrCodeScan.PATH is "/common/scanQRCode". Nested Params and Result classes
 * name the extras passed in and returned, and the nested classes hold nothing but constants.
 */
package cn.com.broadlink.unify.app.main.common;

public class ActivityPathMain {

    public static final String PATH = "/common";

    public final class Home {

        public static final String PATH = ActivityPathMain.PATH + "/home";

        public final class Params {
            public static final String INTENT_TAG = "INTENT_TAG";
            public static final String SHARE_DEVICE_PAGE = "SHARE_DEVICE_PAGE";
        }
    }

    public final class Set {

        public static final String PATH = ActivityPathMain.PATH + "/set";
    }

    public final class About {

        public static final String PATH = ActivityPathMain.PATH + "/about";
    }

    public final class Support {

        public static final String PATH = ActivityPathMain.PATH + "/support";
    }

    public final class QrCodeScan {

        public static final String PATH = ActivityPathMain.PATH + "/scanQRCode";

        public final class Params {

            public static final String INPUT_ENABLE = "inputEnable";
            public static final String INTERCEPT = "intercept";

        }

        public final class Result {

            public static final String DATA = "INTENT_DATA";
        }
    }

    public final class Web {

        public static final String PATH = ActivityPathMain.PATH + "/web";
        /**
         * The shop page gets its own path beside the general web page, both under the same root.
         */
        public static final String SHOP_PATH = ActivityPathMain.PATH + "/thirdweb";

        public static final String RESULT_DATA = "result_data";

        public final class Params {

            public static final String URL = "url";

        }
    }

    public final class AppActivate {

        public static final String PATH = ActivityPathMain.PATH + "/appActivate";

        public final class Params{

            public static final String SKIP = "skip";
        }

    }

    public final class NightMode {

        public static final String PATH = ActivityPathMain.PATH + "/nightMode";
    }

    public final class ThirdServiceVoice {

        public static final String PATH = ActivityPathMain.PATH + "/thirdServiceVoice";

        /**
         * BIND_PATH hangs directly off the root as "/common/bind_path", not under
         * "/common/thirdServiceVoice".
         */
        public static final String BIND_PATH = ActivityPathMain.PATH + "/bind_path";
    }
}
