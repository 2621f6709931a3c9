/*
 * Pairs AccountBoundEmailActivity with its own injector subcomponent and exposes that
 * subcomponent's Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundEmailActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountBoundEmailActivity {
    /**
     * Accepting a Builder where a Factory is returned type-checks because AndroidInjector.Builder
     * implements AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBoundEmailActivitySubcomponent.Builder builder);

    public interface AccountBoundEmailActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountBoundEmailActivity> {}
    }
}
