package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSingleDeviceActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetSingleDeviceActivity. The builder's type argument must name
 * that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetSingleDeviceActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetSingleDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSingleDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetSingleDeviceActivity> {}
    }
}
