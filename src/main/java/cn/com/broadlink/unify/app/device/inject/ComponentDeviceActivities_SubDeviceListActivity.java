/*
 * Provides the injector factory binding for SubDeviceListActivity through its nested subcomponent
 * builder.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.SubDeviceListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_SubDeviceListActivity {

    /**
     * Accepts the Builder and returns it as an AndroidInjector.Factory for this activity.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SubDeviceListActivitySubcomponent.Builder builder
    );

    public interface SubDeviceListActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SubDeviceListActivity> {}
    }
}
