package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomInfoActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_RoomInfoActivity {

  /**
   * The binding is tied to RoomInfoActivity only through the type argument of this Builder
   * parameter.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(RoomInfoActivitySubcomponent.Builder builder);

  public interface RoomInfoActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<RoomInfoActivity> {}
  }
}
