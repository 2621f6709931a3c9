package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyMemberSetActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyMemberSetActivity {

  /**
   * This has the same shape as the other per-activity classes. Only the Builder, typed to
   * FamilyMemberSetActivity, differs.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(FamilyMemberSetActivitySubcomponent.Builder builder);

  public interface FamilyMemberSetActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyMemberSetActivity> {}
  }
}
