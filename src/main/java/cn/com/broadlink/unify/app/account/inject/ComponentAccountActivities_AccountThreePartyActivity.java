/*
 * Gives AccountThreePartyActivity its own injector subcomponent and exposes the subcomponent's
 * Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountThreePartyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountThreePartyActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountThreePartyActivitySubcomponent.Builder builder);

    public interface AccountThreePartyActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to AccountThreePartyActivity; create and seedInstance are inherited, and build is
         * left abstract.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountThreePartyActivity> {}
    }
}
