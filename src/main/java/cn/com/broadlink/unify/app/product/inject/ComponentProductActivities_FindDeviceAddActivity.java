/*
 * Injector wiring for FindDeviceAddActivity whose Builder, an AndroidInjector.Builder, serves as
 * the AndroidInjector.Factory that bindAndroidInjectorFactory returns.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceAddActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceAddActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceAddActivitySubcomponent.Builder builder);

    public interface FindDeviceAddActivitySubcomponent extends AndroidInjector<FindDeviceAddActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindDeviceAddActivity> {
        }
    }
}
