package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyQrCodeShareActivity;

import h.b.a;

public abstract class ComponentFamilyActivities_FamilyQrCodeShareActivity {

  /**
   * Takes the nested Builder, whose type argument FamilyQrCodeShareActivity selects the activity
   * this binding covers.
   */
  public abstract a.b_2<?> bindAndroidInjectorFactory(
      FamilyQrCodeShareActivitySubcomponent.Builder builder);

  public interface FamilyQrCodeShareActivitySubcomponent extends a {
    @Override
    void inject(Object instance);

    abstract class Builder extends a.a_2<FamilyQrCodeShareActivity> {}
  }
}
