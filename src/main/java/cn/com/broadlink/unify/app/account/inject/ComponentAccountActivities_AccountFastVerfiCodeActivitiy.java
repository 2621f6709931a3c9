package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountFastVerfiCodeActivitiy;

import h.b.a;

public abstract class ComponentAccountActivities_AccountFastVerfiCodeActivitiy {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountFastVerfiCodeActivitiySubcomponent.Builder builder);

    public interface AccountFastVerfiCodeActivitiySubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * The type argument must be exactly AccountFastVerfiCodeActivitiy, spelled as in the
         * activity class and the method name.
         */
        abstract class Builder extends a.a_2<AccountFastVerfiCodeActivitiy> {}
    }
}
