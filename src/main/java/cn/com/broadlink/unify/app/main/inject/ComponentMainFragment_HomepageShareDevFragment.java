package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageShareDevFragment;

import h.b.a;

/**
 * Declares the injector factory binding for HomepageShareDevFragment, keyed by its subcomponent
 * Builder below.
 */
public abstract class ComponentMainFragment_HomepageShareDevFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(HomepageShareDevFragmentSubcomponent.Builder builder);

    public interface HomepageShareDevFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Typed to HomepageShareDevFragment; each fragment has its own subcomponent.
         */
        abstract class Builder extends a.a_2<HomepageShareDevFragment> {

        }

    }
}
