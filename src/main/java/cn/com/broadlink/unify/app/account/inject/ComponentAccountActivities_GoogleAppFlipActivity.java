/*
 * Ties GoogleAppFlipActivity to a dedicated injector subcomponent and exposes the subcomponent's
 * Builder as its factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.GoogleAppFlipActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_GoogleAppFlipActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GoogleAppFlipActivitySubcomponent.Builder builder);

    public interface GoogleAppFlipActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Inherits a final create that seeds the activity and then builds the injector.
         */
        abstract class Builder extends AndroidInjector.Builder<GoogleAppFlipActivity> {}
    }
}
