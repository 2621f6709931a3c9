/*
 * Exposes the subcomponent builder for DeviceInfoActivity as the factory that creates its
 * injector.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceInfoActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceInfoActivitySubcomponent.Builder builder);

    public interface DeviceInfoActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The generic argument limits this builder to DeviceInfoActivity instances.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceInfoActivity> {}
    }
}
