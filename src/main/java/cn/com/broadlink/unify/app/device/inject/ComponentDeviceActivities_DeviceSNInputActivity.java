/*
 * Declares the subcomponent and factory binding that inject DeviceSNInputActivity.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceSNInputActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceSNInputActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceSNInputActivitySubcomponent.Builder builder);

    /**
     * Because AndroidInjector is used raw here, inject takes any Object.
     */
    public interface DeviceSNInputActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceSNInputActivity> {}
    }
}
