/*
 * Declares the Dagger Android subcomponent for HomepageShareDevFragment: the abstract method maps
 * that subcomponent's Builder to an AndroidInjector.Factory, and the nested interface's inject
 * method receives the instance to populate.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.main.HomepageShareDevFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomepageShareDevFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomepageShareDevFragmentSubcomponent.Builder builder);

    public interface HomepageShareDevFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<HomepageShareDevFragment> {

        }

    }
}
