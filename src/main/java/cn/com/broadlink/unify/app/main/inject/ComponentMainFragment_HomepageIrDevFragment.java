package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageIrDevFragment;

import h.b.a;

/**
 * Declares the injector factory binding for HomepageIrDevFragment through its own subcomponent
 * Builder.
 */
public abstract class ComponentMainFragment_HomepageIrDevFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(HomepageIrDevFragmentSubcomponent.Builder builder);

    public interface HomepageIrDevFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Typed to HomepageIrDevFragment; each fragment has its own subcomponent.
         */
        abstract class Builder extends a.a_2<HomepageIrDevFragment> {

        }

    }
}
