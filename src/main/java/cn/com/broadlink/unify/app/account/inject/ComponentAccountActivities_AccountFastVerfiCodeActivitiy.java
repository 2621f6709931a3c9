/*
 * Sets up an injector subcomponent for AccountFastVerfiCodeActivitiy and exposes its Builder,
 * typed to that activity, as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountFastVerfiCodeActivitiy;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountFastVerfiCodeActivitiy {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountFastVerfiCodeActivitiySubcomponent.Builder builder);

    public interface AccountFastVerfiCodeActivitiySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Adds no members; build and seedInstance stay abstract as inherited from
         * AndroidInjector.Builder.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountFastVerfiCodeActivitiy> {}
    }
}
