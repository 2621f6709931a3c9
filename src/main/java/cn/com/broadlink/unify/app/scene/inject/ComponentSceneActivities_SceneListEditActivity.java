/*
 * Pairs SceneListEditActivity with an injector subcomponent: bindAndroidInjectorFactory hands over
 * the subcomponent's Builder as the AndroidInjector.Factory that builds injectors for that
 * activity type.
 */
package cn.com.broadlink.unify.app.scene.inject;

import cn.com.broadlink.unify.app.scene.view.activity.SceneListEditActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentSceneActivities_SceneListEditActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        SceneListEditActivitySubcomponent.Builder builder);

    public interface SceneListEditActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<SceneListEditActivity> {

        }
    }
}
