/*
 * Declares, for WidgetSensor4x2SelectDeviceActivity, an abstract binding from the subcomponent
 * Builder to AndroidInjector.Factory, and the subcomponent whose Builder is typed to that
 * activity.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetSensor4x2SelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetSensor4x2SelectDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetSensor4x2SelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetSensor4x2SelectDeviceActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * The type argument here is what ties this builder to the 4x2 sensor activity.
         */
        abstract class Builder extends AndroidInjector.Builder<WidgetSensor4x2SelectDeviceActivity> {}
    }
}
