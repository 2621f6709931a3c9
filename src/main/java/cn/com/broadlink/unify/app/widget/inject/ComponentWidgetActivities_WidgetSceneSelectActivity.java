package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSceneSelectActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetSceneSelectActivity. The builder's type argument must name
 * that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetSceneSelectActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetSceneSelectActivitySubcomponent.Builder builder);

    public interface WidgetSceneSelectActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetSceneSelectActivity> {}
    }
}
