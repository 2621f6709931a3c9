/*
 * Gives AccountLoginFragment, a fragment rather than an activity, its own injector subcomponent
 * and exposes the subcomponent's Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.AccountLoginFragment;

import dagger.android.AndroidInjector;

public abstract class ComponetAccountFragments_AccountLoginFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountLoginFragmentSubcomponent.Builder builder);

    public interface AccountLoginFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to AccountLoginFragment, so seedInstance takes only that fragment.
         */
        abstract class Builder extends AndroidInjector.Builder<AccountLoginFragment> {}
    }
}
