/*
 * Sets up the injector subcomponent for AccountPasswordInputActivity and exposes its
 * activity-typed Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountPasswordInputActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountPasswordInputActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountPasswordInputActivitySubcomponent.Builder builder);

    public interface AccountPasswordInputActivitySubcomponent extends AndroidInjector {
        /**
         * Redeclares the Object-taking inject inherited from the raw AndroidInjector supertype
         * without narrowing it.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountPasswordInputActivity> {}
    }
}
