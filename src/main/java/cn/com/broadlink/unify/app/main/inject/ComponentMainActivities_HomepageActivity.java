/*
 * Declares the AndroidInjector subcomponent for HomepageActivity and binds its Builder as the
 * factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.HomepageActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_HomepageActivity {

    /**
     * Same shape as the other ComponentMainActivities_ classes; only the activity type changes.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomepageActivitySubcomponent.Builder builder);

    public interface HomepageActivitySubcomponent extends AndroidInjector<HomepageActivity> {
        abstract class Builder extends AndroidInjector.Builder<HomepageActivity> {
        }
    }
}
