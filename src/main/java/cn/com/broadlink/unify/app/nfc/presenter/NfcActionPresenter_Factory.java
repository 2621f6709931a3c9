/*
 * javax.inject Provider for NfcActionPresenter. The shared INSTANCE is returned by create(), while
 * get() and newNfcActionPresenter() each build a new presenter on every call.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import javax.inject.Provider;

public final class NfcActionPresenter_Factory implements Provider<NfcActionPresenter> {
    public static final NfcActionPresenter_Factory INSTANCE = new NfcActionPresenter_Factory();

    public static NfcActionPresenter_Factory create() {
        return INSTANCE;
    }

    public static NfcActionPresenter newNfcActionPresenter() {
        return new NfcActionPresenter();
    }

    @Override
    public NfcActionPresenter get() {
        return new NfcActionPresenter();
    }
}
