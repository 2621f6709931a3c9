/*
 * Wires WidgetVTBtnSelectDeviceActivity for injection: the subcomponent, whose Builder is typed to
 * the activity, and an abstract method binding that Builder as an AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetVTBtnSelectDeviceActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetVTBtnSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetVTBtnSelectDeviceActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<WidgetVTBtnSelectDeviceActivity> {}
    }
}
