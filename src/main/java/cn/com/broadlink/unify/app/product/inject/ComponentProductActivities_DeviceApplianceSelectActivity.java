/*
 * Injector wiring for DeviceApplianceSelectActivity, with a subcomponent for the activity and a
 * binding method for its Builder.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.DeviceApplianceSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_DeviceApplianceSelectActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceApplianceSelectActivitySubcomponent.Builder builder);

    public interface DeviceApplianceSelectActivitySubcomponent extends AndroidInjector<DeviceApplianceSelectActivity> {

        /**
         * Empty because AndroidInjector.Builder already provides create, which seeds the activity
         * and then builds the injector.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceApplianceSelectActivity> {
        }
    }
}
