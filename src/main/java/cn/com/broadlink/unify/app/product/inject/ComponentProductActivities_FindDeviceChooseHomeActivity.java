/*
 * Injector wiring for FindDeviceChooseHomeActivity: the subcomponent injects the activity, and the
 * binding method exposes its Builder as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseHomeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceChooseHomeActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceChooseHomeActivitySubcomponent.Builder builder);

    public interface FindDeviceChooseHomeActivitySubcomponent extends AndroidInjector<FindDeviceChooseHomeActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindDeviceChooseHomeActivity> {
        }
    }
}
