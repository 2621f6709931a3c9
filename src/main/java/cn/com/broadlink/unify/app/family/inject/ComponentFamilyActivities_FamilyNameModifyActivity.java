package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyNameModifyActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyNameModifyActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(
      FamilyNameModifyActivitySubcomponent.Builder builder);

  public interface FamilyNameModifyActivitySubcomponent extends a {
    /**
     * It is declared with an Object parameter, so nothing checks at compile time that the instance
     * is a FamilyNameModifyActivity.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyNameModifyActivity> {}
  }
}
