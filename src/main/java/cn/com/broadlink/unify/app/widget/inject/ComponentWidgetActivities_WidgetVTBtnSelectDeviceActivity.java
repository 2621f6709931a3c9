package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetVTBtnSelectDeviceActivity;

import h.b.a;

/**
 * Binds the injector factory for WidgetVTBtnSelectDeviceActivity. The builder's type argument must
 * name that same activity.
 */
public abstract class ComponentWidgetActivities_WidgetVTBtnSelectDeviceActivity {

    public abstract a.b_2<?> bindAndroidInjectorFactory(WidgetVTBtnSelectDeviceActivitySubcomponent.Builder builder);

    public interface WidgetVTBtnSelectDeviceActivitySubcomponent extends a {
        @Override
        void inject(Object instance);

        abstract class Builder extends a.a_2<WidgetVTBtnSelectDeviceActivity> {}
    }
}
