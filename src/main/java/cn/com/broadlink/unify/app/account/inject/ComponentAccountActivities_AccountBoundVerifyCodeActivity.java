package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundVerifyCodeActivity;

import h.b.a;

/**
 * The companion of accountBoundVerifyCodeActivity(). Its Builder must stay typed to
 * AccountBoundVerifyCodeActivity for the pairing to hold.
 */
public abstract class ComponentAccountActivities_AccountBoundVerifyCodeActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountBoundVerifyCodeActivitySubcomponent.Builder builder);

    public interface AccountBoundVerifyCodeActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountBoundVerifyCodeActivity> {}
    }
}
