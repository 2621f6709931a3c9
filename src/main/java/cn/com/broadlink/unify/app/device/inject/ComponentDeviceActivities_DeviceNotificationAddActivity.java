/*
 * Binds injection for DeviceIFTTTModifyActivity, and the file is named after the
 * deviceNotificationAddActivity accessor.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.DeviceIFTTTModifyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_DeviceNotificationAddActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceIFTTTModifyActivitySubcomponent.Builder builder);

    /**
     * Named after the activity it injects, not after the accessor.
     */
    public interface DeviceIFTTTModifyActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DeviceIFTTTModifyActivity> {}
    }
}
