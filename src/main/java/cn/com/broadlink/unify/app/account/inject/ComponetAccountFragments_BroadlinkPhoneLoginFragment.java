/*
 * Binds BroadlinkPhoneLoginFragment into Dagger's Android injection: the abstract method hands
 * back the nested subcomponent's Builder, typed as AndroidInjector.Factory, and that factory
 * injects the fragment.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.BroadlinkPhoneLoginFragment;

import dagger.android.AndroidInjector;

/**
 * {@link BroadlinkPhoneLoginFragment}的module
 */
public abstract class ComponetAccountFragments_BroadlinkPhoneLoginFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BroadlinkPhoneLoginFragmentSubcomponent.Builder builder);

    public interface BroadlinkPhoneLoginFragmentSubcomponent extends AndroidInjector<BroadlinkPhoneLoginFragment> {
        /**
         * The Builder body is empty, so it adds no bindings.
         */
        abstract class Builder extends AndroidInjector.Builder<BroadlinkPhoneLoginFragment> {

        }
    }
}
