/*
 * Injector wiring for DeviceSmartConfigWifiInfoActivity: the nested subcomponent performs member
 * injection for that activity, and bindAndroidInjectorFactory hands its Builder on as an
 * AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.DeviceSmartConfigWifiInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_DeviceSmartConfigWifiInfoActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceSmartConfigWifiInfoActivitySubcomponent.Builder builder);

    public interface DeviceSmartConfigWifiInfoActivitySubcomponent extends AndroidInjector<DeviceSmartConfigWifiInfoActivity> {

        abstract class Builder extends AndroidInjector.Builder<DeviceSmartConfigWifiInfoActivity> {
        }
    }
}
