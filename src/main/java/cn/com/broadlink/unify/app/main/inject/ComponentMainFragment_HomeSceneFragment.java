/*
 * Declares the injector subcomponent for HomeSceneFragment and binds its Builder as the factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.fragment.HomeSceneFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentMainFragment_HomeSceneFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeSceneFragmentSubcomponent.Builder builder);

    /**
     * Gives one inject method for HomeSceneFragment through AndroidInjector.
     */
    public interface HomeSceneFragmentSubcomponent extends AndroidInjector<HomeSceneFragment> {
        abstract class Builder extends AndroidInjector.Builder<HomeSceneFragment> {
        }
    }
}
