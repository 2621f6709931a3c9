/*
 * Declares the injector subcomponent for DestroyAccountActivity and an abstract binding that
 * exposes its Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_DestroyAccountActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DestroyAccountActivitySubcomponent.Builder builder);

    public interface DestroyAccountActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to DestroyAccountActivity, so seedInstance accepts only that activity.
         */
        abstract class Builder extends AndroidInjector.Builder<DestroyAccountActivity> {}
    }
}
