/*
 * Gives DestroyAccountTipActivity an injector subcomponent of its own and exposes that
 * subcomponent's Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.DestroyAccountTipActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_DestroyAccountTipActivity {
    /**
     * The wildcard return keeps this signature identical across the per-activity classes.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DestroyAccountTipActivitySubcomponent.Builder builder);

    public interface DestroyAccountTipActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<DestroyAccountTipActivity> {}
    }
}
