/*
 * Gives AccountBoundVerifyCodeActivity its own injector subcomponent and a binding that exposes
 * the subcomponent Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundVerifyCodeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountBoundVerifyCodeActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBoundVerifyCodeActivitySubcomponent.Builder builder);

    public interface AccountBoundVerifyCodeActivitySubcomponent extends AndroidInjector {
        /**
         * Extending the raw AndroidInjector erases the inject parameter to Object; this override
         * keeps that erased signature.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountBoundVerifyCodeActivity> {}
    }
}
