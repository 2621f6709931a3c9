/*
 * Injector wiring for AddDeviceRMListActivity; the class is named after the rmDeviceListActivity
 * method, while the subcomponent inside is named after the activity type.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.AddDeviceRMListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_RmDeviceListActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddDeviceRMListActivitySubcomponent.Builder builder);

    public interface AddDeviceRMListActivitySubcomponent extends AndroidInjector<AddDeviceRMListActivity> {

        abstract class Builder extends AndroidInjector.Builder<AddDeviceRMListActivity> {
        }
    }
}
