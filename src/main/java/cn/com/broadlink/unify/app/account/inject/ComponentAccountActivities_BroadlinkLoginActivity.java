/*
 * Declares the injector subcomponent for BroadlinkAccountLoginActivity; the class name follows the
 * broadlinkLoginActivity method rather than the activity's class name.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_BroadlinkLoginActivity {
    /**
     * Exposes the Builder, typed to BroadlinkAccountLoginActivity, as an AndroidInjector factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BroadlinkAccountLoginActivitySubcomponent.Builder builder);

    public interface BroadlinkAccountLoginActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<BroadlinkAccountLoginActivity> {}
    }
}
