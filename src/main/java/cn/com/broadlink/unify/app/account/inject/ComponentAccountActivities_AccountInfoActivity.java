package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;

import h.b.a;

/**
 * Companion of accountInfoActivity(). The Builder type below is the only place AccountInfoActivity
 * is tied in.
 */
public abstract class ComponentAccountActivities_AccountInfoActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountInfoActivitySubcomponent.Builder builder);

    public interface AccountInfoActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountInfoActivity> {}
    }
}
