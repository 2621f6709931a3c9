package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomAddActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_RoomAddActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(RoomAddActivitySubcomponent.Builder builder);

  public interface RoomAddActivitySubcomponent extends a {
    /**
     * inject takes Object, so the compiler does not catch passing anything but a RoomAddActivity.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<RoomAddActivity> {}
  }
}
