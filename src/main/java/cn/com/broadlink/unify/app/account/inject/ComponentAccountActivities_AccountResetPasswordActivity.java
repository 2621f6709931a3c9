package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountResetPasswordActivity {
    /**
     * This factory only accepts the AccountResetPasswordActivity builder; the wildcard return type
     * does not reveal that type to callers.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountResetPasswordActivitySubcomponent.Builder builder);

    public interface AccountResetPasswordActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountResetPasswordActivity> {}
    }
}
