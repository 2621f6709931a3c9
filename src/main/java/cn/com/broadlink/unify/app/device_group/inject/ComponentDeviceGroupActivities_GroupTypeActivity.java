package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;

import h.b.a;

public abstract class ComponentDeviceGroupActivities_GroupTypeActivity {

    public interface GroupTypeActivitySubcomponent extends a<GroupTypeActivity> {
        public abstract class Builder extends a.a_2<GroupTypeActivity> {
        }
    }

    /**
     * Binding that takes the nested subcomponent's Builder, typed to GroupTypeActivity. The class
     * holds no state.
     */
    abstract public a.b_2<?> bindAndroidInjectorFactory(GroupTypeActivitySubcomponent.Builder builder);

}
