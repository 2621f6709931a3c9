/*
 * Pairs SceneSelectDevForPidFragment with its own injector subcomponent:
 * bindAndroidInjectorFactory exposes the subcomponent's Builder as the AndroidInjector.Factory
 * that creates the injector used for that fragment type.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneFragment_SceneSelectDevForPidFragment {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneSelectDevForPidFragmentSubcomponent.Builder builder);

    public interface SceneSelectDevForPidFragmentSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneSelectDevForPidFragment> {
        }
    }
}
