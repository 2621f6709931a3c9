package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountSignUpInputAccountActivity;

import h.b.a;

/**
 * Companion of accountSignUpInputAccountActivity(). Its name and its Builder type must both stay
 * aligned with AccountSignUpInputAccountActivity.
 */
public abstract class ComponentAccountActivities_AccountSignUpInputAccountActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountSignUpInputAccountActivitySubcomponent.Builder builder);

    public interface AccountSignUpInputAccountActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountSignUpInputAccountActivity> {}
    }
}
