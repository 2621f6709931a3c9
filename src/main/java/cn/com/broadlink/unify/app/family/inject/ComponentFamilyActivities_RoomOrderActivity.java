package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomOrderActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_RoomOrderActivity {

  /**
   * The parameter type is this file's own Builder, typed to RoomOrderActivity. Copying this file
   * for another activity means updating both.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(RoomOrderActivitySubcomponent.Builder builder);

  public interface RoomOrderActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<RoomOrderActivity> {}
  }
}
