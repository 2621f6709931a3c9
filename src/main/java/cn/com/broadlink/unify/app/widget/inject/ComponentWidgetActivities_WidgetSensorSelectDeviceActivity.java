/*
 * Provides the injector binding for WidgetSensorSelectDeviceActivity: the subcomponent, its
 * activity-typed Builder, and an abstract method exposing that Builder as an
 * AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSensorSelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetSensorSelectDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetSensorSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSensorSelectDeviceActivitySubcomponent extends AndroidInjector {
        /**
         * The raw AndroidInjector supertype makes this parameter Object rather than the activity
         * type.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<WidgetSensorSelectDeviceActivity> {}
    }
}
