package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountFastLoginInputVCodeActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountFastLoginInputVCodeActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountFastLoginInputVCodeActivitySubcomponent.Builder builder);

    public interface AccountFastLoginInputVCodeActivitySubcomponent extends a {
        /**
         * inject takes Object, so the compiler cannot catch a wrong instance; only the Builder's
         * type argument fixes the target.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountFastLoginInputVCodeActivity> {}
    }
}
