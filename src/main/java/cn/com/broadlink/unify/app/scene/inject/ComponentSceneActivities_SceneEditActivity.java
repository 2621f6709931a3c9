package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneEditActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneEditActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneEditActivitySubcomponent.Builder builder);

    public interface SceneEditActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneEditActivity> {

        }
    }
}
