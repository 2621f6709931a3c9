/*
 * Injector wiring for ConfigDeviceListActivity through a nested subcomponent and its Builder.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.ConfigDeviceListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_ConfigDeviceListActivity {

    /**
     * Returns the Builder typed as AndroidInjector.Factory<?>, which holds because
     * AndroidInjector.Builder implements that factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConfigDeviceListActivitySubcomponent.Builder builder);

    public interface ConfigDeviceListActivitySubcomponent extends AndroidInjector<ConfigDeviceListActivity> {

        abstract class Builder extends AndroidInjector.Builder<ConfigDeviceListActivity> {
        }
    }
}
