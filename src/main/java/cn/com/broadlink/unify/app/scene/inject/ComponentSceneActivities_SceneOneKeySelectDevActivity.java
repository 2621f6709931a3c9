package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;

import h.b.a;

public abstract class ComponentSceneActivities_SceneOneKeySelectDevActivity {

    /**
     * Binds this factory to the builder below. The builder's type argument must stay
     * SceneOneKeySelectDevActivity.
     */
    public abstract a.b_2<?> bindAndroidInjectorFactory(SceneOneKeySelectDevActivitySubcomponent.Builder builder);

    public interface SceneOneKeySelectDevActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<SceneOneKeySelectDevActivity> {

        }
    }
}
