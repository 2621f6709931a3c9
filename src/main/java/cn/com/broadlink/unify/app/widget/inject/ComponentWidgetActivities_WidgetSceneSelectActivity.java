/*
 * Holds the injector wiring for WidgetSceneSelectActivity: a subcomponent whose inject takes any
 * Object, because it extends the raw AndroidInjector, and a Builder typed to that activity.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSceneSelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetSceneSelectActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetSceneSelectActivitySubcomponent.Builder builder);

    public interface WidgetSceneSelectActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<WidgetSceneSelectActivity> {}
    }
}
