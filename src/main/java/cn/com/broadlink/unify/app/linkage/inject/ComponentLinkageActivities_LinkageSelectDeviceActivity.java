/*
 * Declares a Dagger AndroidInjector subcomponent for LinkageSelectDeviceActivity. It also declares
 * an abstract method that takes its Builder and returns an AndroidInjector.Factory for it.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageSelectDeviceActivity {

    @SuppressWarnings("unused")
    public interface LinkageSelectDeviceActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The Builder's type argument is the only place the activity is named inside the
         * subcomponent.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageSelectDeviceActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageSelectDeviceActivitySubcomponent.Builder builder);
}
