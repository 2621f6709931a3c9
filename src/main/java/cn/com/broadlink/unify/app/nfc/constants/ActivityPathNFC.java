/*
 * Route path constants for the NFC screens. Each nested PATH is built on the shared "/nfc" prefix,
 * so AddNFC.PATH is "/nfc/add_nfc".
 */
package cn.com.broadlink.unify.app.nfc.constants;

/**
 * all activity path
 */
public class ActivityPathNFC {

    public static final String PATH                           = "/nfc";

    public final class NFCAction {

        /**
         * nfc action
         */
        public static final String PATH                           = ActivityPathNFC.PATH + "/nfc_action";
    }

    public final class NFCExecute {

        /**
         * nfc execute
         */
        public static final String PATH                           = ActivityPathNFC.PATH + "/nfc_execute";
    }

    public final class AddNFC {

        public static final String PATH                           = ActivityPathNFC.PATH + "/add_nfc";
    }
}
