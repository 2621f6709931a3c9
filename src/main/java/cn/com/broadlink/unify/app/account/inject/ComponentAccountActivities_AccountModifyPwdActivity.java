package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountModifyPwdActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountModifyPwdActivitySubcomponent.Builder builder);

    public interface AccountModifyPwdActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The type argument must match AccountModifyPwdActivity, the screen this companion class
         * is named after.
         */
        abstract class Builder extends a.a_2<AccountModifyPwdActivity> {}
    }
}
