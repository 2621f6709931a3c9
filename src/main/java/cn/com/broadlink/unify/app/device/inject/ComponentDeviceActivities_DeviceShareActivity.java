/*
 * Binds DeviceShareActivity to an injector factory supplied by the nested Builder.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceShareActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceShareActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceShareActivitySubcomponent.Builder builder);

    public interface DeviceShareActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The builder's type argument pins it to DeviceShareActivity.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceShareActivity> {}
    }
}
