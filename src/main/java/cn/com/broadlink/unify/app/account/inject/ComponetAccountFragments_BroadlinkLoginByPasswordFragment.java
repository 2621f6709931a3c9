/*
 * Binds BroadlinkLoginByPasswordFragment into Dagger's Android injection: the abstract method
 * hands back the nested subcomponent's Builder as an AndroidInjector.Factory, which then injects
 * that fragment.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.BroadlinkLoginByPasswordFragment;

import dagger.android.AndroidInjector;

/**
 * {@link BroadlinkLoginByPasswordFragment }的module
 */
public abstract class ComponetAccountFragments_BroadlinkLoginByPasswordFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BroadlinkLoginByPasswordFragmentSubcomponent.Builder builder);

    public interface BroadlinkLoginByPasswordFragmentSubcomponent extends AndroidInjector<BroadlinkLoginByPasswordFragment> {
        /**
         * The Builder body is empty, so it adds no bindings of its own.
         */
        abstract class Builder extends AndroidInjector.Builder<BroadlinkLoginByPasswordFragment> {

        }
    }
}
