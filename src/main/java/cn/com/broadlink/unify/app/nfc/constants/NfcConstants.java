package cn.com.broadlink.unify.app.nfc.constants;

public class NfcConstants {

    /**
     * Intent extra key for NFC data passed between screens.
     */
    public static final String INTENT_KEY_NFC_DATA                  = "intent_key_nfc_data";

}
