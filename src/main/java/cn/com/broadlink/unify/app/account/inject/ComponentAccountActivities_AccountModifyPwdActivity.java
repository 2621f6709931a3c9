/*
 * Wires AccountModifyPwdActivity to its own injector subcomponent; the abstract method hands that
 * subcomponent's Builder out as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountModifyPwdActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountModifyPwdActivitySubcomponent.Builder builder);

    public interface AccountModifyPwdActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to AccountModifyPwdActivity, so seedInstance and create take only that activity.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountModifyPwdActivity> {}
    }
}
