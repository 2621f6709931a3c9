/*
 * Provides the injector factory binding for DevicePayTipsActivity through a nested subcomponent
 * builder.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DevicePayTipsActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DevicePayTipsActivity {

    /**
     * Takes the Builder and returns it as an AndroidInjector.Factory with an unbounded wildcard.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            DevicePayTipsActivitySubcomponent.Builder builder
    );

    public interface DevicePayTipsActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DevicePayTipsActivity> {}
    }
}
