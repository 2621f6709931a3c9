/*
 * Binds BindThirdAccountActivity to a per-activity injector subcomponent and publishes that
 * subcomponent's Builder as its factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.BindThirdAccountActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_BindThirdAccountActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindThirdAccountActivitySubcomponent.Builder builder);

    public interface BindThirdAccountActivitySubcomponent extends AndroidInjector {
        /**
         * inject takes Object because the raw AndroidInjector supertype erases its type parameter.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<BindThirdAccountActivity> {}
    }
}
