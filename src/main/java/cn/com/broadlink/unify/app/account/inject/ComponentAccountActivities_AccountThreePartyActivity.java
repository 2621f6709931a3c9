package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountThreePartyActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountThreePartyActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountThreePartyActivitySubcomponent.Builder builder);

    public interface AccountThreePartyActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * Keep this type argument equal to AccountThreePartyActivity, or the binding points at a
         * different screen.
         */
        abstract class Builder extends a.a_2<AccountThreePartyActivity> {}
    }
}
