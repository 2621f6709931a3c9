/*
 * Defines the injector wiring for IBGSubDeviceInfoActivity: an abstract binding from its
 * subcomponent builder to a general AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.device_ibg.inject;

import cn.com.broadlink.unify.app.device_ibg.acivity.IBGSubDeviceInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentIBGDeviceActivities_IbgSubDeviceInfoActivity {

    /**
     * Exposes the sub-device-info subcomponent's builder as a wildcard AndroidInjector factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IBGSubDeviceInfoActivitySubcomponent.Builder builder);

    public interface IBGSubDeviceInfoActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * Typed to IBGSubDeviceInfoActivity, so this builder only produces injectors for that
         * activity.
         */
        abstract class Builder extends AndroidInjector.Builder<IBGSubDeviceInfoActivity> {
        }
    }

}
