/*
 * Sets up a per-activity injector subcomponent for DestroyAccountVerifyCodeActivity and binds its
 * Builder to AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_DestroyAccountVerifyCodeActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DestroyAccountVerifyCodeActivitySubcomponent.Builder builder);

    public interface DestroyAccountVerifyCodeActivitySubcomponent extends AndroidInjector {
        /**
         * inject receives Object because the supertype is the raw AndroidInjector; the override
         * does not narrow it.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DestroyAccountVerifyCodeActivity> {}
    }
}
