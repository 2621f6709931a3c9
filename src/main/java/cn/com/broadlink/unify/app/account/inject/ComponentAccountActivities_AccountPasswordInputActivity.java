package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountPasswordInputActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountPasswordInputActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountPasswordInputActivitySubcomponent.Builder builder);

    public interface AccountPasswordInputActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The Builder, typed to AccountPasswordInputActivity, is the only thing separating this
         * file from its many identical siblings.
         */
        abstract class Builder extends a.a_2<AccountPasswordInputActivity> {}
    }
}
