package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundPhoneActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountBoundPhoneActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountBoundPhoneActivitySubcomponent.Builder builder);

    public interface AccountBoundPhoneActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The Builder's type argument alone ties this binding to AccountBoundPhoneActivity; keep
         * it matching the file name.
         */
        abstract class Builder extends a.a_2<AccountBoundPhoneActivity> {}
    }
}
