/*
 * Injector wiring for SubDeviceHintActivity whose Builder, an AndroidInjector.Builder, is returned
 * by bindAndroidInjectorFactory as the factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.SubDeviceHintActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_SubDeviceHintActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SubDeviceHintActivitySubcomponent.Builder builder);

    public interface SubDeviceHintActivitySubcomponent extends AndroidInjector<SubDeviceHintActivity> {

        abstract class Builder extends AndroidInjector.Builder<SubDeviceHintActivity> {
        }
    }
}
