package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.MeFragment;

import h.b.a;

/**
 * Declares the injector factory binding for MeFragment through its own subcomponent Builder.
 */
public abstract class ComponentMainFragment_MeFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(MeFragmentSubcomponent.Builder builder);

    public interface MeFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Typed to MeFragment; each fragment has its own subcomponent.
         */
        abstract class Builder extends a.a_2<MeFragment> {

        }

    }
}
