package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomManagementActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_RoomManagementActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(RoomManagementActivitySubcomponent.Builder builder);

  public interface RoomManagementActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    /**
     * Keep RoomManagementActivity here in step with the class name and the accessor in
     * ComponentFamilyActivities.
     */
    abstract class Builder extends a.a_2<RoomManagementActivity> {}
  }
}
