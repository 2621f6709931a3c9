package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyMemberManagementActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyMemberManagementActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(
      FamilyMemberManagementActivitySubcomponent.Builder builder);

  public interface FamilyMemberManagementActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    /**
     * The Builder's type argument is what names FamilyMemberManagementActivity here. Keep it equal
     * to the activity in the class name.
     */
    abstract class Builder extends a.a_2<FamilyMemberManagementActivity> {}
  }
}
