/*
 * Pairs RoomManagementActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomManagementActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_RoomManagementActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RoomManagementActivitySubcomponent.Builder builder);

  public interface RoomManagementActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Inherits seedInstance and build unchanged. The type argument must stay
     * RoomManagementActivity to match the accessor in ComponentFamilyActivities.
     */
    abstract class Builder extends AndroidInjector.Builder<RoomManagementActivity> {}
  }
}
