package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneSelectTimeActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneSelectTimeActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneSelectTimeActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneSelectTimeActivitySubcomponent.Builder builder);

    public interface SceneSelectTimeActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneSelectTimeActivity> {

        }
    }
}
