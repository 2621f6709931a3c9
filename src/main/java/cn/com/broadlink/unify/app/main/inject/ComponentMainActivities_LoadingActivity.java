/*
 * Declares the injector subcomponent for LoadingActivity and binds its Builder as the factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.LoadingActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_LoadingActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoadingActivitySubcomponent.Builder builder);

    /**
     * Extending AndroidInjector<LoadingActivity> gives it one inject method for that activity
     * type.
     */
    public interface LoadingActivitySubcomponent extends AndroidInjector<LoadingActivity> {
        abstract class Builder extends AndroidInjector.Builder<LoadingActivity> {
        }
    }
}
