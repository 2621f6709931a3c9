/*
 * Binds AccountInfoActivity to a dedicated injector subcomponent and publishes that subcomponent's
 * Builder as its AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountInfoActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountInfoActivitySubcomponent.Builder builder);

    public interface AccountInfoActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The inherited create(activity) calls seedInstance(activity) and then build(), so the
         * activity is seeded before the injector exists.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountInfoActivity> {}
    }
}
