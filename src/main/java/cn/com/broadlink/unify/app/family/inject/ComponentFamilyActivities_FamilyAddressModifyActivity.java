package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyAddressModifyActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(
      FamilyAddressModifyActivitySubcomponent.Builder builder);

  public interface FamilyAddressModifyActivitySubcomponent extends a {
    /**
     * The parameter is Object, so a wrong instance type still compiles. Pass the
     * FamilyAddressModifyActivity this Builder is typed for.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyAddressModifyActivity> {}
  }
}
