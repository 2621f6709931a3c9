/*
 * javax.inject Provider for NfcExecutePresenter. create() returns the shared INSTANCE, while get()
 * and newNfcExecutePresenter() construct a separate presenter on every call.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import javax.inject.Provider;

public final class NfcExecutePresenter_Factory implements Provider<NfcExecutePresenter> {
    public static final NfcExecutePresenter_Factory INSTANCE = new NfcExecutePresenter_Factory();

    public static NfcExecutePresenter_Factory create() {
        return INSTANCE;
    }

    public static NfcExecutePresenter newNfcExecutePresenter() {
        return new NfcExecutePresenter();
    }

    @Override
    public NfcExecutePresenter get() {
        return new NfcExecutePresenter();
    }
}
