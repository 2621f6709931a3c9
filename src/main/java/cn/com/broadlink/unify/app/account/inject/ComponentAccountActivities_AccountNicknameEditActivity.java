/*
 * Declares a per-activity injector subcomponent for AccountNicknameEditActivity plus a binding
 * from its Builder to AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_AccountNicknameEditActivity {
    /**
     * This is valid because AndroidInjector.Builder is itself an AndroidInjector.Factory, so the
     * parameter can serve as the result.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountNicknameEditActivitySubcomponent.Builder builder);

    public interface AccountNicknameEditActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<AccountNicknameEditActivity> {}
    }
}
