package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTypeActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneSelectTypeActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneSelectTypeActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneSelectTypeActivitySubcomponent.Builder builder);

    public interface SceneSelectTypeActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneSelectTypeActivity> {

        }
    }
}
