package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.edit.HomeShareDevEditFragment;

import h.b.a;

/**
 * Declares the injector factory binding for HomeShareDevEditFragment, keyed by its subcomponent
 * Builder below.
 */
public abstract class ComponentMainFragment_HomeShareDevEditFragment {

    public abstract a.b_2<?> bindAndroidInjectorFactory(HomeShareDevEditFragmentSubcomponent.Builder builder);

    public interface HomeShareDevEditFragmentSubcomponent extends a {

        @Override
        void inject(Object instance);

        /**
         * Builder is typed to HomeShareDevEditFragment, the only type this subcomponent injects.
         */
        abstract class Builder extends a.a_2<HomeShareDevEditFragment> {

        }

    }
}
