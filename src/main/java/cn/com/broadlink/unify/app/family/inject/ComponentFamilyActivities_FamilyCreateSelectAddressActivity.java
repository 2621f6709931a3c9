package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyCreateSelectAddressActivity {

  public abstract a.b_2<?> bindAndroidInjectorFactory(
      FamilyCreateSelectAddressActivitySubcomponent.Builder builder);

  public interface FamilyCreateSelectAddressActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    /**
     * The type argument must stay FamilyCreateSelectAddressActivity. It must match the activity
     * named by this class and by its accessor in ComponentFamilyActivities.
     */
    abstract class Builder extends a.a_2<FamilyCreateSelectAddressActivity> {}
  }
}
