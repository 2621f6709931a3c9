package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneListEditActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneListEditActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(
        SceneListEditActivitySubcomponent.Builder builder);

    public interface SceneListEditActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneListEditActivity> {

        }
    }
}
