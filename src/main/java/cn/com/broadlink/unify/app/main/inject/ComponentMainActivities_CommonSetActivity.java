/*
 * Declares the AndroidInjector subcomponent for CommonSetActivity and one abstract binding for its
 * factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.CommonSetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_CommonSetActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CommonSetActivitySubcomponent.Builder builder);

    public interface CommonSetActivitySubcomponent extends AndroidInjector<CommonSetActivity> {
        /**
         * Empty subclass; it only fixes the injected type to CommonSetActivity.
         */
        abstract class Builder extends AndroidInjector.Builder<CommonSetActivity> {
        }
    }
}
