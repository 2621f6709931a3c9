/*
 * Ties AccountBoundPhoneActivity to a dedicated injector subcomponent, whose Builder this class
 * exposes as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundPhoneActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountBoundPhoneActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBoundPhoneActivitySubcomponent.Builder builder);

    public interface AccountBoundPhoneActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to AccountBoundPhoneActivity, so the inherited create and seedInstance accept only
         * that activity.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountBoundPhoneActivity> {}
    }
}
