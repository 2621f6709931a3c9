/*
 * Pairs ScenePropertyActivity with an injector subcomponent: bindAndroidInjectorFactory hands over
 * the subcomponent's Builder as the AndroidInjector.Factory that builds injectors for that
 * activity type.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.ScenePropertyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_ScenePropertyActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        ScenePropertyActivitySubcomponent.Builder builder);

    public interface ScenePropertyActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<ScenePropertyActivity> {

        }
    }
}
