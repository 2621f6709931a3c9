/*
 * Dagger members injector for DeviceApplianceSelectActivity: create wraps a presenter Provider,
 * and injectMembers asks it for an instance and writes it into the activity's public presenter
 * field.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceApplianceSelectActivity_MembersInjector implements MembersInjector<DeviceApplianceSelectActivity> {
    /**
     * Queried once on every injectMembers call, so whether instances are shared depends on the
     * Provider's scope.
     */
    public final Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider;

    public DeviceApplianceSelectActivity_MembersInjector(Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider) {
        this.mProductApplianceListPresenterProvider = mProductApplianceListPresenterProvider;
    }

    @Override
    public void injectMembers(DeviceApplianceSelectActivity instance) {
        injectMProductApplianceListPresenter(instance, mProductApplianceListPresenterProvider.get());
    }

    public static MembersInjector<DeviceApplianceSelectActivity> create(Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider) {
        return new DeviceApplianceSelectActivity_MembersInjector(mProductApplianceListPresenterProvider);
    }

    /**
     * Static so that subclass injectors, such as the one for DeviceApplianceSetActivity, can fill
     * this inherited field too.
     */
    public static void injectMProductApplianceListPresenter(DeviceApplianceSelectActivity instance, ProductApplianceListPresenter mProductApplianceListPresenter) {
        instance.mProductApplianceListPresenter = mProductApplianceListPresenter;
    }
}
