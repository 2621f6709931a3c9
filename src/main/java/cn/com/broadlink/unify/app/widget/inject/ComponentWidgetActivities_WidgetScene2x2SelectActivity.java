/*
 * Declares the injector binding for WidgetScene2x2SelectActivity: an abstract method that takes
 * the subcomponent's Builder and exposes it as an AndroidInjector.Factory, plus that subcomponent.
 */
package cn.com.broadlink.unify.app.widget.inject;

import cn.com.broadlink.unify.app.widget.activity.WidgetScene2x2SelectActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentWidgetActivities_WidgetScene2x2SelectActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WidgetScene2x2SelectActivitySubcomponent.Builder builder);

    public interface WidgetScene2x2SelectActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * A dagger-android AndroidInjector.Builder is itself an AndroidInjector.Factory, so the
         * bind method can accept it directly.
         */
        abstract class Builder extends AndroidInjector.Builder<WidgetScene2x2SelectActivity> {}
    }
}
