/*
 * Declares the injector subcomponent for WidgetWeatherSelectDeviceActivity together with an
 * abstract method that binds its Builder as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetWeatherSelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetWeatherSelectDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetWeatherSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetWeatherSelectDeviceActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The builder is typed to the weather select activity, which fixes which activity this
         * subcomponent injects.
         */
        abstract class Builder extends AndroidInjector.Builder<WidgetWeatherSelectDeviceActivity> {}
    }
}
