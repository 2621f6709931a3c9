/*
 * Connects DeviceAttrActivity to Dagger Android through a subcomponent whose builder is exposed as
 * an injector factory.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceAttrActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceAttrActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceAttrActivitySubcomponent.Builder builder);

    public interface DeviceAttrActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The type argument fixes which activity type this builder produces an injector for.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceAttrActivity> {}
    }
}
