package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyListActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyListActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(FamilyListActivitySubcomponent.Builder builder);

  public interface FamilyListActivitySubcomponent extends a {
    /**
     * inject accepts any Object. Callers must hand it the FamilyListActivity matching the Builder
     * type.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyListActivity> {}
  }
}
