/*
 * Pairs SceneEditActivity with its own injector subcomponent: bindAndroidInjectorFactory exposes
 * the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for that
 * activity.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneEditActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneEditActivitySubcomponent.Builder builder);

    public interface SceneEditActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneEditActivity> {

        }
    }
}
