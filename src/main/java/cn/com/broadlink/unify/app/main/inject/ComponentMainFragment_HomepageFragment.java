/*
 * Declares the Dagger Android subcomponent for HomepageFragment, whose Builder the abstract method
 * binds as an AndroidInjector.Factory that creates the injector filling the fragment's
 * dependencies.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.HomepageFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomepageFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomepageFragmentSubcomponent.Builder builder);

    public interface HomepageFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<HomepageFragment> {

        }

    }
}
