/*
 * Binds an injector factory for DeviceGroupSetActivity, even though the class name uses the
 * accessor name deviceApplianceSetActivity.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceGroupSetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceApplianceSetActivity {

    /**
     * Takes the subcomponent Builder and returns it as a type-erased AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceGroupSetActivitySubcomponent.Builder builder);

    public interface DeviceGroupSetActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceGroupSetActivity> {}
    }
}
