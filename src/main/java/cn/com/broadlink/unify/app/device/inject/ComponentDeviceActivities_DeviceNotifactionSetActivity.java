/*
 * Binds injection for DeviceIFTTTListActivity under the name of the deviceNotifactionSetActivity
 * accessor.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceNotifactionSetActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceIFTTTListActivitySubcomponent.Builder builder);

    /**
     * Named after the activity type, while the enclosing class is named after the accessor.
     */
    public interface DeviceIFTTTListActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceIFTTTListActivity> {}
    }
}
