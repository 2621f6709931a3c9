package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;

import h.b.a;

public abstract class ComponentSceneActivities_ScenePropertyActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * ScenePropertyActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(
        ScenePropertyActivitySubcomponent.Builder builder);

    public interface ScenePropertyActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<ScenePropertyActivity> {

        }
    }
}
