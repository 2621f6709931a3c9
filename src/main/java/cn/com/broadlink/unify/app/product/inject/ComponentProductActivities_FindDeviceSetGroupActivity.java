/*
 * Injector wiring for FindDeviceSetGroupActivity, pairing a subcomponent for the activity with a
 * method binding its Builder.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceSetGroupActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceSetGroupActivity {

    /**
     * Accepts the Builder and returns it as AndroidInjector.Factory<?>, valid since the Builder
     * implements that factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceSetGroupActivitySubcomponent.Builder builder);

    public interface FindDeviceSetGroupActivitySubcomponent extends AndroidInjector<FindDeviceSetGroupActivity> {

        abstract class Builder extends AndroidInjector.Builder<FindDeviceSetGroupActivity> {
        }
    }
}
