/*
 * Declares four abstract, argument-free methods, each returning one NFC activity type; the class
 * holds no state or logic.
 */
package cn.com.broadlink.unify.app.nfc.inject;

import cn.com.broadlink.unify.app.nfc.activity.AddNfcActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcActionActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcExecuteActivity;
import cn.com.broadlink.unify.app.nfc.activity.NfcInductionActivity;

/**
 * NFC 功能模块注入宿主
 */
public abstract class ComponentNfcActivities {

    public abstract NfcInductionActivity nfcInductionActivity();

    public abstract AddNfcActivity addNfcActivity();

    /**
     * Returns NfcExecuteActivity, whatever the scene wording in the method name suggests.
     */
    public abstract NfcExecuteActivity nfcSceneExecuteActivity();

    public abstract NfcActionActivity nfcActionActivity();

}
