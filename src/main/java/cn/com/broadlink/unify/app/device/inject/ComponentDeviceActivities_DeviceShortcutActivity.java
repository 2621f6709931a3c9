/*
 * Registers the DeviceShortcutActivity subcomponent builder as the factory for that activity's
 * injector.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceShortcutActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceShortcutActivitySubcomponent.Builder builder);

    /**
     * inject takes an Object because it overrides the raw AndroidInjector signature.
     */
    public interface DeviceShortcutActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceShortcutActivity> {}
    }
}
