/*
 * Fragment injector contract whose inject takes any Object, with a builder typed to BaseFragment.
 */
package cn.com.broadlink.unify.libs.ui.injection;

import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;

import dagger.android.AndroidInjector;

public interface IBaseFragmentComponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<BaseFragment> {
    }
}
