package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.HomepageFragment;

import h.b.a;

/**
 * Declares the injector factory binding for HomepageFragment through its own subcomponent Builder.
 */
public abstract class ComponentMainFragment_HomepageFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(HomepageFragmentSubcomponent.Builder builder);

    public interface HomepageFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Typed to HomepageFragment; each fragment has its own subcomponent.
         */
        abstract class Builder extends a.a_2<HomepageFragment> {

        }

    }
}
