/*
 * Declares the injector subcomponent for AddDeviceRMGateWayListActivity; the class name follows
 * the gateWayListActivity method of ComponentMainActivities, not the activity name.
 */
package cn.com.broadlink.unify.app.main.inject;

import cn.com.broadlink.unify.app.product.view.activity.AddDeviceRMGateWayListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentMainActivities_GateWayListActivity {

    /**
     * The Builder passed in doubles as the AndroidInjector.Factory it returns.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddDeviceRMGateWayListActivitySubcomponent.Builder builder);

    public interface AddDeviceRMGateWayListActivitySubcomponent extends AndroidInjector<AddDeviceRMGateWayListActivity> {
        abstract class Builder extends AndroidInjector.Builder<AddDeviceRMGateWayListActivity> {
        }
    }
}
