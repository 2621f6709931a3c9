/*
 * Declares a subcomponent interface for GroupTypeActivity that extends AndroidInjector, together
 * with a nested Builder.
 */
package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.GroupTypeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceGroupActivities_GroupTypeActivity {

    public interface GroupTypeActivitySubcomponent extends AndroidInjector<GroupTypeActivity> {
        public abstract class Builder extends AndroidInjector.Builder<GroupTypeActivity> {
        }
    }

    /**
     * The Builder is an AndroidInjector.Builder, and therefore an AndroidInjector.Factory, so it
     * can serve as the returned factory.
     */
    abstract public AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupTypeActivitySubcomponent.Builder builder);

}
