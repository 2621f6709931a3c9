/*
 * Defines the injector wiring for IBGDeviceRoomSetActivity: an abstract binding from its
 * subcomponent builder to a general AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.device_ibg.inject;

import cn.com.broadlink.unify.app.device_ibg.acivity.IBGDeviceRoomSetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentIBGDeviceActivities_IbgDeviceRoomSetActivity {

    /**
     * Exposes the room-set subcomponent's builder as a wildcard AndroidInjector factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IBGDeviceRoomSetActivitySubcomponent.Builder builder);

    public interface IBGDeviceRoomSetActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * Typed to IBGDeviceRoomSetActivity, so this builder only produces injectors for that
         * activity.
         */
        abstract class Builder extends AndroidInjector.Builder<IBGDeviceRoomSetActivity> {
        }
    }

}
