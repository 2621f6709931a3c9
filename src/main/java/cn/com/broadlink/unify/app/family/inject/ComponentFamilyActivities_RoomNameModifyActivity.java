package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomNameModifyActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_RoomNameModifyActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(
      RoomNameModifyActivitySubcomponent.Builder builder);

  public interface RoomNameModifyActivitySubcomponent extends a {
    /**
     * The Object parameter means the compiler accepts any instance. Pass the
     * RoomNameModifyActivity the Builder is typed for.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<RoomNameModifyActivity> {}
  }
}
