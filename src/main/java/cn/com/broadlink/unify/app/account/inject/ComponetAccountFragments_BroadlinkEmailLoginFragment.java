package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.BroadlinkLoginByPasswordFragment;

import dagger.android.AndroidInjector;

/**
 * {@link BroadlinkLoginByPasswordFragment}的module
 */
public abstract class ComponetAccountFragments_BroadlinkEmailLoginFragment {

    /**
     * Returns the subcomponent builder as the AndroidInjector factory for
     * BroadlinkLoginByPasswordFragment. The builder adds no bindings of its own.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BroadlinkEmailLoginFragmentSubcomponent.Builder builder);

    public interface BroadlinkEmailLoginFragmentSubcomponent extends AndroidInjector<BroadlinkLoginByPasswordFragment> {
        abstract class Builder extends AndroidInjector.Builder<BroadlinkLoginByPasswordFragment> {

        }
    }
}
