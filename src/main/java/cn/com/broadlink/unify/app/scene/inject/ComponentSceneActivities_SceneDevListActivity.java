package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneDevListActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneDevListActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneDevListActivitySubcomponent.Builder builder);

    public interface SceneDevListActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneDevListActivity> {

        }
    }
}
