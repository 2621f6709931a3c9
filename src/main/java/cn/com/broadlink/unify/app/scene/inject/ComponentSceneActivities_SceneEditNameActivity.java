/*
 * Pairs SceneEditNameActivity with an injector subcomponent: bindAndroidInjectorFactory hands over
 * the subcomponent's Builder as the AndroidInjector.Factory that builds injectors for that
 * activity type.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneEditNameActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneEditNameActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneEditNameActivitySubcomponent.Builder builder);

    public interface SceneEditNameActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneEditNameActivity> {

        }
    }
}
