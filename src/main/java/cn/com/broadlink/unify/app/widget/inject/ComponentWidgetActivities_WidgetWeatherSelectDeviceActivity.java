package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetWeatherSelectDeviceActivity. The builder's type argument
 * must name that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetWeatherSelectDeviceActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetWeatherSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetWeatherSelectDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetWeatherSelectDeviceActivity> {}
    }
}
