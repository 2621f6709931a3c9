/*
 * Declares a subcomponent interface for DeviceGroupAttrActivity that extends AndroidInjector,
 * together with a nested Builder.
 */
package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceGroupActivities_DeviceGroupAttrActivity {

    public interface DeviceGroupAttrActivitySubcomponent extends AndroidInjector<DeviceGroupAttrActivity> {
        public abstract class Builder extends AndroidInjector.Builder<DeviceGroupAttrActivity> {
        }
    }

    /**
     * The Builder extends AndroidInjector.Builder, which implements AndroidInjector.Factory, so
     * the builder passed in can itself be returned as the factory.
     */
    abstract public AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceGroupAttrActivitySubcomponent.Builder builder);

}
