/*
 * Wires DeviceShareInfoActivity into Dagger Android through a subcomponent builder used as its
 * factory.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceShareInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceShareInfoActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceShareInfoActivitySubcomponent.Builder builder);

    public interface DeviceShareInfoActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Parameterised with DeviceShareInfoActivity, the screen this builder serves.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceShareInfoActivity> {}
    }
}
