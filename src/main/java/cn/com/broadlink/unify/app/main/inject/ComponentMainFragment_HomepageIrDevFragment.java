/*
 * Declares the Dagger Android subcomponent for HomepageIrDevFragment; the abstract method exposes
 * its Builder as an AndroidInjector.Factory, and the injector it builds receives the fragment
 * through inject.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageIrDevFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomepageIrDevFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomepageIrDevFragmentSubcomponent.Builder builder);

    public interface HomepageIrDevFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<HomepageIrDevFragment> {

        }

    }
}
