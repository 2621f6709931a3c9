/*
 * Holds the route paths and the extra keys for three Roku pages: the app list, the channel list
 * and the home page.
 */
package cn.com.broadlink.unify.app.roku.constants;

public class ActivityPathRoku {
    public static final String PATH = "/roku";

    public final class Apps {
        public static final String PATH = "/roku/apps";

        public final class Params {
            public static final String APPS            = "apps";
            /**
             * Apps passes the device under "deviceInfo", the same key as HomePage, while Channel
             * uses "rkdeviceInfo". A sender must use the key of the page it opens.
             */
            public static final String RKDEVICE_INFO               = "deviceInfo";

            public Params() {
            }
        }

        public Apps() {
        }
    }

    public final class Channel {
        public static final String PATH = "/roku/channel";

        public final class Params {
            public static final String CHANNELS            = "channels";
            public static final String RKDEVICE_INFO               = "rkdeviceInfo";

            public Params() {
            }
        }

        public Channel() {
        }
    }

    public final class HomePage {
        public static final String PATH = "/roku/main";

        public final class Params {

            public static final String DEVICE_INFO             = "deviceInfo";

            public Params() {
            }
        }

        public HomePage() {
        }
    }
}
