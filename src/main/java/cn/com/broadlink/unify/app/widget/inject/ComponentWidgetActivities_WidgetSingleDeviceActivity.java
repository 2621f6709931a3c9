/*
 * Defines the injector subcomponent for WidgetSingleDeviceActivity and an abstract method that
 * presents its Builder as an AndroidInjector.Factory for that activity.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSingleDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetSingleDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetSingleDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSingleDeviceActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<WidgetSingleDeviceActivity> {}
    }
}
