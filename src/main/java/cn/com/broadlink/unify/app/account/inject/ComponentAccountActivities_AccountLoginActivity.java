/*
 * Gives AccountLoginActivity an injector subcomponent of its own and exposes the subcomponent's
 * Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountLoginActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginActivitySubcomponent.Builder builder);

    public interface AccountLoginActivitySubcomponent extends AndroidInjector {
        /**
         * The raw supertype makes inject accept any Object at compile time.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountLoginActivity> {}
    }
}
