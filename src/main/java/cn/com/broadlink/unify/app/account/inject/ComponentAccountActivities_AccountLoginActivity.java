package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountLoginActivity {
    /**
     * The return is wildcarded, so callers see no activity type; the parameter's Builder carries
     * AccountLoginActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountLoginActivitySubcomponent.Builder builder);

    public interface AccountLoginActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountLoginActivity> {}
    }
}
