/*
 * Declares the AndroidInjector subcomponent and Builder for NightModeActivity, with an abstract
 * binding to a factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.NightModeActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_NightModeActivity {

    /**
     * The Builder here is an AndroidInjector.Factory by inheritance, so no conversion is needed.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NightModeActivitySubcomponent.Builder builder);

    public interface NightModeActivitySubcomponent extends AndroidInjector<NightModeActivity> {
        abstract class Builder extends AndroidInjector.Builder<NightModeActivity> {
        }
    }
}
