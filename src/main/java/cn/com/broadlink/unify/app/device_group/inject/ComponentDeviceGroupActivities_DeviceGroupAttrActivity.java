package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.DeviceGroupAttrActivity;

import h.b.a;

public abstract class ComponentDeviceGroupActivities_DeviceGroupAttrActivity {

    public interface DeviceGroupAttrActivitySubcomponent extends a<DeviceGroupAttrActivity> {
        public abstract class Builder extends a.a_2<DeviceGroupAttrActivity> {
        }
    }

    /**
     * Binding that takes the nested subcomponent's Builder, typed to DeviceGroupAttrActivity. The
     * class holds no state.
     */
    abstract public a.b_2<?> bindAndroidInjectorFactory(DeviceGroupAttrActivitySubcomponent.Builder builder);

}
