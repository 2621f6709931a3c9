/*
 * Sets up the injector subcomponent for BwpLinkSelectDeviceActivity and exposes its Builder as the
 * AndroidInjector factory for that activity.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkSelectDeviceActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_BwpLinkSelectDeviceActivity {
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BwpLinkSelectDeviceActivitySubcomponent.Builder builder);

    public interface BwpLinkSelectDeviceActivitySubcomponent extends AndroidInjector {
        /**
         * Keeps the erased Object signature from the raw supertype.
         */
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<BwpLinkSelectDeviceActivity> {}
    }
}
