/*
 * Pairs SceneDevListActivity with its own injector subcomponent: bindAndroidInjectorFactory
 * exposes the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for
 * that activity.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneDevListActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneDevListActivitySubcomponent.Builder builder);

    public interface SceneDevListActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneDevListActivity> {

        }
    }
}
