package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity;

import h.b.a;

public abstract class ComponentAccountActivities_AccountNicknameEditActivity {
    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountNicknameEditActivitySubcomponent.Builder builder);

    /**
     * inject accepts any Object. Nothing at compile time limits it to AccountNicknameEditActivity
     * except the Builder below.
     */
    public interface AccountNicknameEditActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<AccountNicknameEditActivity> {}
    }
}
