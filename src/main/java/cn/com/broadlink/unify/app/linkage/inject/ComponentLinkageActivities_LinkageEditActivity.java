/*
 * Declares a Dagger AndroidInjector subcomponent for LinkageEditActivity. It also declares an
 * abstract method that accepts the subcomponent's Builder and returns an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.linkage.inject;

import cn.com.broadlink.unify.app.linkage.activity.LinkageEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLinkageActivities_LinkageEditActivity {

    @SuppressWarnings("unused")
    public interface LinkageEditActivitySubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The activity type appears only here, as the Builder's type argument.
         */
        public abstract class Builder extends AndroidInjector.Builder<LinkageEditActivity> {
        }
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LinkageEditActivitySubcomponent.Builder builder);
}
