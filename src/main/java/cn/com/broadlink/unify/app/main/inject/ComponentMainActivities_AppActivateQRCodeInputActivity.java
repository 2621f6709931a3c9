/*
 * Declares the injector subcomponent for AppActivateQRCodeInputActivity and a binding that exposes
 * its builder as an injector factory.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.main.activity.AppActivateQRCodeInputActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_AppActivateQRCodeInputActivity {

    /**
     * An AndroidInjector.Builder is itself an AndroidInjector.Factory, so the builder passed in
     * serves as the factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AppActivateQRCodeInputActivitySubcomponent.Builder builder);

    public interface AppActivateQRCodeInputActivitySubcomponent extends AndroidInjector<AppActivateQRCodeInputActivity> {
        abstract class Builder extends AndroidInjector.Builder<AppActivateQRCodeInputActivity> {
        }
    }
}
