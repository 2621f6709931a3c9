package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.GroupDeviceListSelectActivity;

import h.b.a;

public abstract class ComponentDeviceGroupActivities_GroupDeviceListSelectActivity {

    public interface GroupDeviceListSelectActivitySubcomponent extends a<GroupDeviceListSelectActivity> {
        public abstract class Builder extends a.a_2<GroupDeviceListSelectActivity> {
        }
    }

    /**
     * Binding that takes the nested subcomponent's Builder, typed to
     * GroupDeviceListSelectActivity. The class holds no state.
     */
    abstract public a.b_2<?> bindAndroidInjectorFactory(GroupDeviceListSelectActivitySubcomponent.Builder builder);

}
