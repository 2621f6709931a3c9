/*
 * Pairs SceneListFragment with its own injector subcomponent: bindAndroidInjectorFactory exposes
 * the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for that
 * fragment.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneListFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneFragment_SceneListFragment {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneListFragmentSubcomponent.Builder builder);

    public interface SceneListFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneListFragment> {
        }
    }
}
