package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilySetActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilySetActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(FamilySetActivitySubcomponent.Builder builder);

  public interface FamilySetActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    /**
     * The type argument FamilySetActivity must match the activity named by this class and by
     * ComponentFamilyActivities.
     */
    abstract class Builder extends a.a_2<FamilySetActivity> {}
  }
}
