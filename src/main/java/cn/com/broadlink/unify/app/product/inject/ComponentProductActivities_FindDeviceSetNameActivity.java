/*
 * Injector wiring for FindDeviceSetNameActivity: the subcomponent injects the activity, and
 * bindAndroidInjectorFactory exposes its Builder as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetNameActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceSetNameActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceSetNameActivitySubcomponent.Builder builder);

    public interface FindDeviceSetNameActivitySubcomponent extends AndroidInjector<FindDeviceSetNameActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindDeviceSetNameActivity> {
        }
    }
}
