/*
 * Pairs SceneOneKeySelectDevActivity with its own injector subcomponent:
 * bindAndroidInjectorFactory exposes the subcomponent's Builder as the AndroidInjector.Factory
 * that creates the injector used for that activity type.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneOneKeySelectDevActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneOneKeySelectDevActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneOneKeySelectDevActivitySubcomponent.Builder builder);

    public interface SceneOneKeySelectDevActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneOneKeySelectDevActivity> {

        }
    }
}
