/*
 * Declares the Dagger Android subcomponent for MeFragment, whose Builder the abstract method binds
 * as an AndroidInjector.Factory that creates the injector filling the fragment's dependencies.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.MeFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_MeFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MeFragmentSubcomponent.Builder builder);

    public interface MeFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<MeFragment> {

        }

    }
}
