/*
 * Pairs SceneListActivity with its own injector subcomponent: bindAndroidInjectorFactory exposes
 * the subcomponent's Builder as the AndroidInjector.Factory that creates injectors for that
 * activity.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneListActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SceneListActivitySubcomponent.Builder builder);

    public interface SceneListActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneListActivity> {

        }
    }
}
