/*
 * javax.inject Provider for AddNfcPresenter. INSTANCE is a shared factory, and both get() and
 * newAddNfcPresenter() construct a fresh presenter on every call, so nothing is cached.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import javax.inject.Provider;

public final class AddNfcPresenter_Factory implements Provider<AddNfcPresenter> {
    public static final AddNfcPresenter_Factory INSTANCE = new AddNfcPresenter_Factory();

    public static AddNfcPresenter_Factory create() {
        return INSTANCE;
    }

    public static AddNfcPresenter newAddNfcPresenter() {
        return new AddNfcPresenter();
    }

    @Override
    public AddNfcPresenter get() {
        return new AddNfcPresenter();
    }
}
