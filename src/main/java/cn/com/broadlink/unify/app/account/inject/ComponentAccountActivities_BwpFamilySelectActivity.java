/*
 * Gives BwpFamilySelectActivity, from the activity.bwp package, its own injector subcomponent and
 * binds the subcomponent Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpFamilySelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_BwpFamilySelectActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BwpFamilySelectActivitySubcomponent.Builder builder);

    public interface BwpFamilySelectActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The type argument is the subcomponent's sole link to the activity type.
         */
        abstract class Builder extends AndroidInjector.Builder<BwpFamilySelectActivity> {}
    }
}
