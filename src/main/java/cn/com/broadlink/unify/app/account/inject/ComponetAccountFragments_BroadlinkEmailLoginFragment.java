package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.BroadlinkEmailLoginFragment;

import dagger.android.AndroidInjector;

/**
 * {@link BroadlinkEmailLoginFragment}的module
 */
public abstract class ComponetAccountFragments_BroadlinkEmailLoginFragment {

    /**
     * Returns the subcomponent builder as the AndroidInjector factory for
     * BroadlinkEmailLoginFragment. The builder adds no bindings of its own.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BroadlinkEmailLoginFragmentSubcomponent.Builder builder);

    public interface BroadlinkEmailLoginFragmentSubcomponent extends AndroidInjector<BroadlinkEmailLoginFragment> {
        abstract class Builder extends AndroidInjector.Builder<BroadlinkEmailLoginFragment> {

        }
    }
}
