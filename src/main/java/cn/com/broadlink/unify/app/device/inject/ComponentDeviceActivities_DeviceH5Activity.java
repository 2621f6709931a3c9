/*
 * Sets up Dagger Android injection for DeviceH5Activity through a nested subcomponent and its
 * builder.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceH5Activity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceH5ActivitySubcomponent.Builder builder);

    /**
     * The raw AndroidInjector type is why inject accepts a plain Object instance.
     */
    public interface DeviceH5ActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceH5Activity> {}
    }
}
