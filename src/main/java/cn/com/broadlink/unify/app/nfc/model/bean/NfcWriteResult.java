/*
 * Carries one NFC write outcome: the success flag, whether a failure shows a tip, and the tip's
 * string id.
 */
package cn.com.broadlink.unify.app.nfc.model.bean;

import cn.com.broadlink.unify.app.R;

public class NfcWriteResult {

    public boolean needTip     = true;
    public boolean success;
    public int     tipStringId = R.string.common_nfc_tag_write_failed;
}
