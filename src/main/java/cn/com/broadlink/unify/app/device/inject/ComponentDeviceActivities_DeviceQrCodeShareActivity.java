/*
 * Sets up injection for DeviceQrCodeShareActivity by exposing its subcomponent builder as a
 * factory.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceQrCodeShareActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceQrCodeShareActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceQrCodeShareActivitySubcomponent.Builder builder);

    public interface DeviceQrCodeShareActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The type argument restricts this builder to DeviceQrCodeShareActivity.
         */
        abstract class Builder extends AndroidInjector.Builder<DeviceQrCodeShareActivity> {}
    }
}
