/*
 * Declares a Dagger Android subcomponent for SceneSelectDevForRoomFragment and binds its builder
 * as that fragment's injector factory, so the fragment can receive its dependencies through
 * AndroidInjector.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForRoomFragment;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneFragment_SceneSelectDevForRoomFragment {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            SceneSelectDevForRoomFragmentSubcomponent.Builder builder);

    public interface SceneSelectDevForRoomFragmentSubcomponent extends AndroidInjector<SceneSelectDevForRoomFragment> {
        abstract class Builder extends AndroidInjector.Builder<SceneSelectDevForRoomFragment> {
        }
    }
}
