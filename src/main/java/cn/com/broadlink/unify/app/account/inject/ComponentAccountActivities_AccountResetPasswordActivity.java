/*
 * Pairs AccountResetPasswordActivity with a dedicated injector subcomponent and binds that
 * subcomponent's Builder as the activity's factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountResetPasswordActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountResetPasswordActivitySubcomponent.Builder builder);

    public interface AccountResetPasswordActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Factory creation runs create(activity), which seeds the activity through seedInstance
         * before calling build().
         */
        abstract class Builder extends AndroidInjector.Builder<AccountResetPasswordActivity> {}
    }
}
