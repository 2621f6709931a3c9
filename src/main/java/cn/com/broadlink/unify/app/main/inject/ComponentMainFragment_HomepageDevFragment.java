/*
 * Declares the Dagger Android subcomponent for HomepageDevFragment; the abstract method exposes
 * its Builder as an AndroidInjector.Factory, through which a fragment instance is handed to inject
 * for member injection.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageDevFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomepageDevFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomepageDevFragmentSubcomponent.Builder builder);

    public interface HomepageDevFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<HomepageDevFragment> {

        }

    }
}
