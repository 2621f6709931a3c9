package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneInfoActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneInfoActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneInfoActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneInfoActivitySubcomponent.Builder builder);

    public interface SceneInfoActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneInfoActivity> {

        }
    }
}
