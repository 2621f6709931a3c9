package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneListActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneListActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneListActivitySubcomponent.Builder builder);

    public interface SceneListActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneListActivity> {

        }
    }
}
