package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneEditNameActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneEditNameActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneEditNameActivitySubcomponent.Builder builder);

    public interface SceneEditNameActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneEditNameActivity> {

        }
    }
}
