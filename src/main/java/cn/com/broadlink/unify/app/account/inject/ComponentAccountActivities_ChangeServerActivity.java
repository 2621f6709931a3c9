/*
 * Wires ChangeServerActivity to its own injector subcomponent and offers the subcomponent's
 * Builder as an AndroidInjector factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.ChangeServerActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_ChangeServerActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChangeServerActivitySubcomponent.Builder builder);

    public interface ChangeServerActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        /**
         * create(activity) on this Builder runs seedInstance(activity) first, then build().
         */
        abstract class Builder extends AndroidInjector.Builder<ChangeServerActivity> {}
    }
}
