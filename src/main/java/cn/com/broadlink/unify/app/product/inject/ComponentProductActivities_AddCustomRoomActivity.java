/*
 * Declares an injector subcomponent for AddCustomRoomActivity whose Builder, being an
 * AndroidInjector.Builder and so an AndroidInjector.Factory, is what bindAndroidInjectorFactory
 * takes and returns as the factory.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.AddCustomRoomActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_AddCustomRoomActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddCustomRoomActivitySubcomponent.Builder builder);

    public interface AddCustomRoomActivitySubcomponent extends AndroidInjector<AddCustomRoomActivity> {

        abstract class Builder extends AndroidInjector.Builder<AddCustomRoomActivity> {
        }
    }
}
