package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.AccountLoginFragment;

import h.b.a;

public abstract class ComponetAccountFragments_AccountLoginFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(AccountLoginFragmentSubcomponent.Builder builder);

    public interface AccountLoginFragmentSubcomponent extends a {
        @Override
        void inject(Object instance);

        /**
         * Only the type argument AccountLoginFragment ties this builder binding to the fragment.
         */
        abstract class Builder extends a.a_2<AccountLoginFragment> {}
    }
}
