/*
 * Injector wiring for FindRokuDeviceActivity, which comes from the roku subpackage, via a
 * subcomponent and a method that binds its Builder as a factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.roku.FindRokuDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindRokuDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindRokuDeviceActivitySubcomponent.Builder builder);

    public interface FindRokuDeviceActivitySubcomponent extends AndroidInjector<FindRokuDeviceActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindRokuDeviceActivity> {
        }
    }
}
