/*
 * Exposes the nested subcomponent's Builder as the AndroidInjector.Factory that Dagger uses to
 * inject ThirdAccountLoginFragment.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.ThirdAccountLoginFragment;

import dagger.android.AndroidInjector;

public abstract class ComponetAccountFragments_ThirdAccountLoginFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThirdAccountLoginFragmentSubcomponent.Builder builder);

    public interface ThirdAccountLoginFragmentSubcomponent extends AndroidInjector<ThirdAccountLoginFragment> {
        /**
         * The Builder body is empty, so it adds no bindings.
         */
        abstract class Builder extends AndroidInjector.Builder<ThirdAccountLoginFragment> {

        }
    }
}
