package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetSensor4x2SelectDeviceActivity. The builder's type argument
 * must name that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetSensor4x2SelectDeviceActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetSensor4x2SelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSensor4x2SelectDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetSensor4x2SelectDeviceActivity> {}
    }
}
