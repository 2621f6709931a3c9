/*
 * Declares a Dagger AndroidInjector subcomponent for LinkageDeviceH5Activity. The abstract method
 * below takes that subcomponent's Builder and returns it typed as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageDeviceH5Activity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageDeviceH5Activity {

    @SuppressWarnings("unused")
    public interface LinkageDeviceH5ActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The Builder carries the activity type, because the injector interface is raw.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageDeviceH5Activity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageDeviceH5ActivitySubcomponent.Builder builder);
}
