package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyJoinInfoActivity {

  /**
   * Only the Builder parameter ties this to FamilyJoinInfoActivity. The wildcard return type does
   * not name the activity.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(FamilyJoinInfoActivitySubcomponent.Builder builder);

  public interface FamilyJoinInfoActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyJoinInfoActivity> {}
  }
}
