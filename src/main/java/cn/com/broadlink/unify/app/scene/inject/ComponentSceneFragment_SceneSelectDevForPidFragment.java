package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneSelectDevForPidFragment;

import h.b.a;

public abstract class ComponentSceneFragment_SceneSelectDevForPidFragment {
    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneSelectDevForPidFragment.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneSelectDevForPidFragmentSubcomponent.Builder builder);

    public interface SceneSelectDevForPidFragmentSubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneSelectDevForPidFragment> {
        }
    }
}
