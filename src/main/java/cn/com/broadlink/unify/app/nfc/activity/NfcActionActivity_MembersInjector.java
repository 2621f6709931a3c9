/*
 * Dagger members injector that fills the activity's presenter field, asking the provider for a
 * presenter each time injectMembers runs.
 */
package cn.com.broadlink.unify.app.nfc.activity;

import cn.com.broadlink.unify.app.nfc.presenter.NfcActionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NfcActionActivity_MembersInjector implements MembersInjector<NfcActionActivity> {

    public final Provider<NfcActionPresenter> mPresenterProvider;

    public NfcActionActivity_MembersInjector(Provider<NfcActionPresenter> presenterProvider) {
        this.mPresenterProvider = presenterProvider;
    }

    public static MembersInjector<NfcActionActivity> create(Provider<NfcActionPresenter> presenterProvider){
        return new NfcActionActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(NfcActionActivity instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * Static, so a caller that already holds a presenter can assign it directly to the public
     * field without a provider.
     */
    public static void injectMPresenter(NfcActionActivity instance, NfcActionPresenter presenter){
        instance.mPresenter = presenter;
    }
}
