/*
 * Declares a Dagger AndroidInjector subcomponent for LinkageSetActivity. It also declares an
 * abstract method that takes that Builder and returns an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageSetActivity {

    @SuppressWarnings("unused")
    public interface LinkageSetActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The Builder carries the activity type that the raw injector interface does not.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageSetActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageSetActivitySubcomponent.Builder builder);
}
