package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.fragment.SceneDevListFragment;

import h.b.a;

public abstract class ComponentSceneFragment_SceneDevListFragment {
    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneDevListFragment.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneDevListFragmentSubcomponent.Builder builder);

    public interface SceneDevListFragmentSubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneDevListFragment> {
        }
    }
}
