/*
 * Route path strings and the argument key names that go with them, grouped by destination screen;
 * each nested class holds its PATH and, where that screen takes arguments, a Params class of key
 * names.
 */
package cn.com.broadlink.unify.app.family.constants;

public class ActivityPathFamily {

    /**
     * Group root path; FileLibrary's PATH does not start with it.
     */
    public static final String PATH                 = "/family";

    public final class FileLibrary {
        public static final String PATH = "/filelibrary/main";

        public final class Params {
            public static final String deviceName  = "device_name";
            public static final String fileIds = "select_file_ids";
        }
    }

    public final class FamilyJoinInfo {
        public static final String PATH = "/family/familyJoinInfo";

        public final class Params {
            public static final String qrCode      = "qrCode";
            public static final String familyInfo  = "familyInfo";
        }
    }

    public final class FamilyQrCode {
        public static final String PATH = "/family/qrCode";
    }

    public final class FamilyList {
        public static final String PATH = "/family/list";
    }
}
