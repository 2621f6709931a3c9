/*
 * Dagger members injector that puts the presenter from its Provider into the activity's public
 * mPresenter field. It runs when AndroidInjection.inject is called in the activity's onCreate.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.DeviceSmartConfigWifiInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSmartConfigWifiInfoActivity_MembersInjector
        implements MembersInjector<DeviceSmartConfigWifiInfoActivity> {
    public final Provider<DeviceSmartConfigWifiInfoPresenter> mPresenterProvider;

    public DeviceSmartConfigWifiInfoActivity_MembersInjector(
            Provider<DeviceSmartConfigWifiInfoPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<DeviceSmartConfigWifiInfoActivity> create(
            Provider<DeviceSmartConfigWifiInfoPresenter> mPresenterProvider) {
        return new DeviceSmartConfigWifiInfoActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(DeviceSmartConfigWifiInfoActivity instance) {
        // Asks the provider for a presenter on each injection; whether that is a new instance
        // depends on the binding's scope.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * Static helper that sets the field directly, which needs mPresenter to stay non-private.
     */
    public static void injectMPresenter(DeviceSmartConfigWifiInfoActivity instance,
            DeviceSmartConfigWifiInfoPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
