/*
 * Injector wiring for ApConfigInputConnectSSIDActivity: the nested subcomponent injects that
 * activity's members, and bindAndroidInjectorFactory exposes its Builder under the general
 * AndroidInjector.Factory type.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.ApConfigInputConnectSSIDActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_ApConfigInputConnectSSIDActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ApConfigInputConnectSSIDActivitySubcomponent.Builder builder);

    public interface ApConfigInputConnectSSIDActivitySubcomponent extends AndroidInjector<ApConfigInputConnectSSIDActivity> {

        abstract class Builder extends AndroidInjector.Builder<ApConfigInputConnectSSIDActivity> {
        }
    }
}
