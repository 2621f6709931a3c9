package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneHistoryActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneHistoryActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneHistoryActivitySubcomponent.Builder builder);

    public interface SceneHistoryActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneHistoryActivity> {

        }
    }
}
