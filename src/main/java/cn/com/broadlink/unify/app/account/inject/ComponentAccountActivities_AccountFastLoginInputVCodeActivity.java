/*
 * Declares the injector subcomponent for AccountFastLoginInputVCodeActivity and binds its Builder
 * as the AndroidInjector factory for that activity.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountFastLoginInputVCodeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountFastLoginInputVCodeActivity {
    /**
     * The wildcard return type lets every per-activity class share this same method shape,
     * whatever the activity.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountFastLoginInputVCodeActivitySubcomponent.Builder builder);

    public interface AccountFastLoginInputVCodeActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountFastLoginInputVCodeActivity> {}
    }
}
