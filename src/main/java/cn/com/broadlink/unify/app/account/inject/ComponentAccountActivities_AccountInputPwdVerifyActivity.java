package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountInputPwdVerifyActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountInputPwdVerifyActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountInputPwdVerifyActivitySubcomponent.Builder builder);

    public interface AccountInputPwdVerifyActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The Builder is generic over AccountInputPwdVerifyActivity, so a builder for another
         * screen cannot be passed to this factory.
         */
        abstract class Builder extends a.a_2<AccountInputPwdVerifyActivity> {}
    }
}
