package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetSensorSelectDeviceActivity. The builder's type argument
 * must name that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetSensorSelectDeviceActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetSensorSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSensorSelectDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetSensorSelectDeviceActivity> {}
    }
}
