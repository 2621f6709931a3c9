/*
 * Declares a subcomponent interface for GroupDeviceListSelectActivity that extends
 * AndroidInjector, together with a nested Builder.
 */
package cn.com.broadlink.unify.app.device_group.inject;

import cn.com.broadlink.unify.app.device_group.activity.GroupDeviceListSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceGroupActivities_GroupDeviceListSelectActivity {

    public interface GroupDeviceListSelectActivitySubcomponent extends AndroidInjector<GroupDeviceListSelectActivity> {
        public abstract class Builder extends AndroidInjector.Builder<GroupDeviceListSelectActivity> {
        }
    }

    /**
     * Because AndroidInjector.Builder implements AndroidInjector.Factory, the given Builder
     * instance fits the Factory return type directly.
     */
    abstract public AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupDeviceListSelectActivitySubcomponent.Builder builder);

}
