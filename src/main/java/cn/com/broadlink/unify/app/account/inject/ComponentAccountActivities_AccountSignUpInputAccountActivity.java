/*
 * Declares the injector subcomponent for AccountSignUpInputAccountActivity and an abstract binding
 * that hands its Builder out as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountSignUpInputAccountActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountSignUpInputAccountActivity {
    /**
     * Builder-to-Factory needs no adapter, since AndroidInjector.Builder implements
     * AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountSignUpInputAccountActivitySubcomponent.Builder builder);

    public interface AccountSignUpInputAccountActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountSignUpInputAccountActivity> {}
    }
}
