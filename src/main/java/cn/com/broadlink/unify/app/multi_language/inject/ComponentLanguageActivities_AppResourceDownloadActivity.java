/*
 * Declares the Dagger Android binding for AppResourceDownloadActivity: a subcomponent interface
 * with an abstract builder, and an abstract method exposing that builder as the activity's
 * injector factory.
 */
package cn.com.broadlink.unify.app.multi_language.inject;

import cn.com.broadlink.unify.app.multi_language.activity.AppResourceDownloadActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentLanguageActivities_AppResourceDownloadActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppResourceDownloadActivitySubcomponent.Builder builder);

    public interface AppResourceDownloadActivitySubcomponent extends AndroidInjector<AppResourceDownloadActivity> {

        abstract class Builder extends AndroidInjector.Builder<AppResourceDownloadActivity> {
        }
    }
}
