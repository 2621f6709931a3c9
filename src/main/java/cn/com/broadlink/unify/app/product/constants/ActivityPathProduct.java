/*
 * Holds path strings for product screens: each nested class builds its PATH by appending a suffix
 * to the shared "/product" root, and nested Params classes name the keys that go with some of
 * those paths.
 */
package cn.com.broadlink.unify.app.product.constants;

public class ActivityPathProduct {

    public static final  String PATH        = "/product";
    /**
     * Not final, so this is one mutable static value shared by every reader in the process; each
     * reader sees the last assignment, and unlike the PATH fields it is not a compile-time
     * constant.
     */
    public static        String CATEGORY_ID = "";

    public final class ProductAdd {
        /**
         * Joining two constant strings gives a constant, so this is "/product" + "/add" =
         * "/product/add", fixed at compile time and usable where a constant expression is
         * required.
         */
        public static final String PATH = ActivityPathProduct.PATH + "/add";

        public final class Params {
            public static final String PRODUCT = "product";
            public static final String DEVICE  = "device";
        }
    }

    public final class ProductAddList {

        public static final String PATH = ActivityPathProduct.PATH + "/addlist";

        public final class Params {

            public static final String TYPE        = "type";
            public static final String DEVICE_LIST = "deviceList";
        }

        /**
         * Int values meant to go with the Params.TYPE key; they are 0, 1 and 2 and must stay
         * distinct for a reader to tell them apart.
         */
        public final class ParamsTypeValue {

            // 设备自动发现
            public static final int AUTO_DISCOVER  = 0;
            // Fastcon配网设备添加
            public static final int FASTCON        = 1;
            public static final int PROBE_DISCOVER = 2;
        }
    }

    public final class AddDevice {

        /**
         * Two different strings, "/product/add_device_new" and "/product/adddevice", so code
         * holding one will never match the other.
         */
        public static final String PATH_NEW = ActivityPathProduct.PATH + "/add_device_new";

        public static final String PATH = ActivityPathProduct.PATH + "/adddevice";
    }

    public final class AddDeviceGuide1 {
        public static final String PATH = ActivityPathProduct.PATH + "/guide1";
    }

    public final class AddDeviceGuide2 {
        public static final String PATH = ActivityPathProduct.PATH + "/guide2";
    }

    public final class AddRemoteDevice {

        public static final String PATH = ActivityPathProduct.PATH + "/devicetype";
    }

    public final class AddDeviceRmList {

        public static final String PATH = ActivityPathProduct.PATH + "/rmlist";
    }

    public final class AddVTDevice {

        public static final String PATH = ActivityPathProduct.PATH + "/addVtDevice";
    }

    public final class AddRokuDevice {

        public static final String PATH = ActivityPathProduct.PATH + "/rokudevice";
    }

    public final class ProductCategorySelect {
        public static final String PATH = ActivityPathProduct.PATH + "/product_category_select";
    }

    public final class DeviceInstallGuide {
        public static final String PATH = ActivityPathProduct.PATH + "/device_category_list";
    }
}
