/*
 * Declares the injector subcomponent for PrivacyTermWithdrawActivity and an abstract method that
 * hands its Builder out as a factory.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentAccountActivities_PrivacyTermWithdrawActivity {
    /**
     * A Builder qualifies as the result since AndroidInjector.Builder implements
     * AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrivacyTermWithdrawActivitySubcomponent.Builder builder);

    public interface PrivacyTermWithdrawActivitySubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        abstract class Builder extends AndroidInjector.Builder<PrivacyTermWithdrawActivity> {}
    }
}
