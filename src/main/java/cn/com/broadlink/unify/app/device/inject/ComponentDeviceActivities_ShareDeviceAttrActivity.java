/*
 * Connects ShareDeviceAttrActivity to its injector through the nested subcomponent Builder.
 */
package cn.com.broadlink.unify.app.device.inject;

import cn.com.broadlink.unify.app.device.activity.ShareDeviceAttrActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentDeviceActivities_ShareDeviceAttrActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShareDeviceAttrActivitySubcomponent.Builder builder);

    public interface ShareDeviceAttrActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The generic argument ties this builder to ShareDeviceAttrActivity.
         */
        abstract class Builder extends AndroidInjector.Builder<ShareDeviceAttrActivity> {}
    }
}
