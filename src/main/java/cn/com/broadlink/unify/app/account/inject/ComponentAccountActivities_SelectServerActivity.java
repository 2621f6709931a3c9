/*
 * Pairs SelectServerActivity with its own injector subcomponent, separate from
 * ChangeServerActivity's, and exposes the Builder as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.SelectServerActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_SelectServerActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectServerActivitySubcomponent.Builder builder);

    public interface SelectServerActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * Typed to SelectServerActivity; seedInstance and create accept only that activity.
         */
        abstract class Builder extends AndroidInjector.Builder<SelectServerActivity> {}
    }
}
