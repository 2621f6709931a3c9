/*
 * Declares the subcomponent that injects DataDownloadActivity, plus an abstract method binding its
 * Builder as the factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.DataDownloadActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_DataDownloadActivity {

    /**
     * Factory<?> hides the activity type in the return; the argument fixes it to
     * DataDownloadActivity.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DataDownloadActivitySubcomponent.Builder builder);

    public interface DataDownloadActivitySubcomponent extends AndroidInjector<DataDownloadActivity> {
        abstract class Builder extends AndroidInjector.Builder<DataDownloadActivity> {
        }
    }
}
