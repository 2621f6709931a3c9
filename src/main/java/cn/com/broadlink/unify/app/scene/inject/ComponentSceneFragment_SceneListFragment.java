package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneListFragment;

import h.b.a;

public abstract class ComponentSceneFragment_SceneListFragment {
    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneListFragment.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneListFragmentSubcomponent.Builder builder);

    public interface SceneListFragmentSubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneListFragment> {
        }
    }
}
