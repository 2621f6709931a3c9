/*
 * Injector wiring for FindDeviceListActivity: the subcomponent injects that activity, and the
 * binding method exposes its Builder as a factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceListActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceListActivitySubcomponent.Builder builder);

    public interface FindDeviceListActivitySubcomponent extends AndroidInjector<FindDeviceListActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindDeviceListActivity> {
        }
    }
}
