/*
 * Declares the injector subcomponent used for AccountInputPwdVerifyActivity, with a method that
 * offers the subcomponent Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountInputPwdVerifyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountInputPwdVerifyActivity {
    /**
     * The wildcard return leaves the activity type to the Builder's type argument.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountInputPwdVerifyActivitySubcomponent.Builder builder);

    public interface AccountInputPwdVerifyActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountInputPwdVerifyActivity> {}
    }
}
