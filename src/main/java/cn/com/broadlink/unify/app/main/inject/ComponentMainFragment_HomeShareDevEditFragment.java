/*
 * Declares the Dagger Android subcomponent for HomeShareDevEditFragment: the abstract method maps
 * that subcomponent's Builder to an AndroidInjector.Factory, and the nested interface's inject
 * method receives the instance to populate.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.edit.HomeShareDevEditFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomeShareDevEditFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeShareDevEditFragmentSubcomponent.Builder builder);

    public interface HomeShareDevEditFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<HomeShareDevEditFragment> {

        }

    }
}
