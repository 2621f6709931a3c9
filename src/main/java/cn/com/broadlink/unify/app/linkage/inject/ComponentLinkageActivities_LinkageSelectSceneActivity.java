/*
 * Declares a Dagger injector subcomponent for LinkageSelectSceneActivity. An abstract method
 * accepts the subcomponent's Builder and returns it as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageSelectSceneActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageSelectSceneActivity {

    @SuppressWarnings("unused")
    public interface LinkageSelectSceneActivitySubcomponent extends AndroidInjector {

        /**
         * Because AndroidInjector is raw, inject takes Object instead of the activity type.
         */
        @Override
        void inject(Object instance);

        public abstract class Builder extends AndroidInjector.Builder<LinkageSelectSceneActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageSelectSceneActivitySubcomponent.Builder builder);
}
