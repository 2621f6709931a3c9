package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundEmailActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountBoundEmailActivity {
    /**
     * The Builder parameter pins this factory to AccountBoundEmailActivity; the wildcard return
     * type hides that from callers.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountBoundEmailActivitySubcomponent.Builder builder);

    public interface AccountBoundEmailActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountBoundEmailActivity> {}
    }
}
