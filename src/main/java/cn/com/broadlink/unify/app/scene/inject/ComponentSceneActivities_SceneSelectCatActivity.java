package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectCatActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneSelectCatActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneSelectCatActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneSelectCatActivitySubcomponent.Builder builder);

    public interface SceneSelectCatActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneSelectCatActivity> {

        }
    }
}
