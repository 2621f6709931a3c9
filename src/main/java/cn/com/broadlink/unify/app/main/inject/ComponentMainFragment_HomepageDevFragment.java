package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageDevFragment;

import h.b.a;

/**
 * Declares the injector factory binding for HomepageDevFragment through its own subcomponent
 * Builder.
 */
public abstract class ComponentMainFragment_HomepageDevFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(HomepageDevFragmentSubcomponent.Builder builder);

    public interface HomepageDevFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Typed to HomepageDevFragment; each fragment has its own subcomponent.
         */
        abstract class Builder extends a.a_2<HomepageDevFragment> {

        }

    }
}
