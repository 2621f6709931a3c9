/*
 * Declares a Dagger injector subcomponent for LinkageBackgroundSelectActivity. It also declares an
 * abstract method that takes the subcomponent's Builder and returns an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageBackgroundSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageBackgroundSelectActivity {

    @SuppressWarnings("unused")
    public interface LinkageBackgroundSelectActivitySubcomponent extends AndroidInjector {

        /**
         * Takes Object, so only the Builder's type argument ties this subcomponent to the
         * activity.
         */
        @Override
        void inject(Object instance);

        public abstract class Builder extends AndroidInjector.Builder<LinkageBackgroundSelectActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageBackgroundSelectActivitySubcomponent.Builder builder);
}
