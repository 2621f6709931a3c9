/*
 * Injector wiring for FindDeviceChooseRoomActivity, with the same split as its siblings into
 * subcomponent and Builder binding.
 */
package cn.com.broadlink.unify.app.product.inject;

import cn.com.broadlink.unify.app.product.view.activity.FindDeviceChooseRoomActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentProductActivities_FindDeviceChooseRoomActivity {

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FindDeviceChooseRoomActivitySubcomponent.Builder builder);

    public interface FindDeviceChooseRoomActivitySubcomponent extends AndroidInjector<FindDeviceChooseRoomActivity> {

        /**
         * No members needed; the inherited AndroidInjector.Builder supplies seeding and building.
         */
        abstract class Builder extends AndroidInjector.Builder<FindDeviceChooseRoomActivity> {
        }
    }
}
