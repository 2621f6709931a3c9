/*
 * Declares the injector wiring for DeviceFirmwareActivity, with a subcomponent builder that serves
 * as its factory.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceFirmwareActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceFirmwareActivitySubcomponent.Builder builder);

    public interface DeviceFirmwareActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Parameterised with DeviceFirmwareActivity, so this builder only targets that screen.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceFirmwareActivity> {}
    }
}
