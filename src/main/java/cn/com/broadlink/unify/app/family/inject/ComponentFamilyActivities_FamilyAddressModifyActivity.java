/*
 * Pairs FamilyAddressModifyActivity with a dagger.android injector subcomponent and its Builder.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyAddressModifyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyAddressModifyActivity {

  /**
   * Takes the subcomponent's Builder, which is already an AndroidInjector.Factory for
   * FamilyAddressModifyActivity, and exposes it under a wildcard factory type.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FamilyAddressModifyActivitySubcomponent.Builder builder);

  public interface FamilyAddressModifyActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyAddressModifyActivity> {}
  }
}
