/*
 * Injector wiring for DeviceAddDataUsageDescriptionActivity, split like its sibling classes into a
 * subcomponent that injects the activity and a method exposing that subcomponent's Builder as an
 * AndroidInjector.Factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.DeviceAddDataUsageDescriptionActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_DeviceAddDataUsageDescriptionActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceAddDataUsageDescriptionActivitySubcomponent.Builder builder);

    public interface DeviceAddDataUsageDescriptionActivitySubcomponent extends AndroidInjector<DeviceAddDataUsageDescriptionActivity> {

        abstract class Builder extends AndroidInjector.Builder<DeviceAddDataUsageDescriptionActivity> {
        }
    }
}
