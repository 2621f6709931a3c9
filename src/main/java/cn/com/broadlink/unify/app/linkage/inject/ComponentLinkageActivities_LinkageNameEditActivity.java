/*
 * Declares a Dagger injector subcomponent for LinkageNameEditActivity. An abstract method takes
 * that subcomponent's Builder and returns it as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageNameEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageNameEditActivity {

    @SuppressWarnings("unused")
    public interface LinkageNameEditActivitySubcomponent extends AndroidInjector {

        /**
         * inject accepts any Object here, because AndroidInjector is used without a type argument.
         */
        @Override
        void inject(Object instance);

        public abstract class Builder extends AndroidInjector.Builder<LinkageNameEditActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageNameEditActivitySubcomponent.Builder builder);
}
