package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.AddCustomRoomActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_AddCustomRoomActivity {

  /**
   * The Builder passed in is typed to AddCustomRoomActivity, which ties this binding to that
   * activity.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(AddCustomRoomActivitySubcomponent.Builder builder);

  public interface AddCustomRoomActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<AddCustomRoomActivity> {}
  }
}
