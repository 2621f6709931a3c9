/*
 * Dagger members injector for DeviceApplianceSetActivity. It fills both presenters the activity
 * needs, the inherited ProductApplianceListPresenter and its own DeviceInfoModifyPresenter, each
 * obtained from its own Provider on every injectMembers call. The base field is set through the
 * static helper of DeviceApplianceSelectActivity_MembersInjector, so the two injectors assign that
 * field the same way.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;
import cn.com.broadlink.unify.app.product.presenter.ProductApplianceListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceApplianceSetActivity_MembersInjector implements MembersInjector<DeviceApplianceSetActivity> {
    public final Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider;
    public final Provider<DeviceInfoModifyPresenter>     mDeviceInfoModifyPresenterProvider;

    public DeviceApplianceSetActivity_MembersInjector(Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider, Provider<DeviceInfoModifyPresenter> mDeviceInfoModifyPresenterProvider) {
        this.mProductApplianceListPresenterProvider = mProductApplianceListPresenterProvider;
        this.mDeviceInfoModifyPresenterProvider = mDeviceInfoModifyPresenterProvider;
    }

    @Override
    public void injectMembers(DeviceApplianceSetActivity instance) {
        // Fills the inherited field first by delegating to the parent injector's static method
        // rather than duplicating the assignment.
        DeviceApplianceSelectActivity_MembersInjector.injectMProductApplianceListPresenter(instance, mProductApplianceListPresenterProvider.get());
        injectMDeviceInfoModifyPresenter(instance, mDeviceInfoModifyPresenterProvider.get());
    }

    public static MembersInjector<DeviceApplianceSetActivity> create(Provider<ProductApplianceListPresenter> mProductApplianceListPresenterProvider, Provider<DeviceInfoModifyPresenter> mDeviceInfoModifyPresenterProvider) {
        return new DeviceApplianceSetActivity_MembersInjector(mProductApplianceListPresenterProvider, mDeviceInfoModifyPresenterProvider);
    }

    /**
     * Direct field assignment, which works because the target field is public.
     */
    public static void injectMDeviceInfoModifyPresenter(DeviceApplianceSetActivity instance, DeviceInfoModifyPresenter mDeviceInfoModifyPresenter) {
        instance.mDeviceInfoModifyPresenter = mDeviceInfoModifyPresenter;
    }
}
