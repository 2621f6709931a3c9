/*
 * Pairs SceneHistoryActivity with its own injector subcomponent: bindAndroidInjectorFactory
 * exposes the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for
 * that activity.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneHistoryActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneHistoryActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneHistoryActivitySubcomponent.Builder builder);

    public interface SceneHistoryActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneHistoryActivity> {

        }
    }
}
