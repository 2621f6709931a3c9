/*
 * Pairs FamilyNameModifyActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyNameModifyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyNameModifyActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FamilyNameModifyActivitySubcomponent.Builder builder);

  /**
   * Because AndroidInjector is used raw here, inject takes Object. FamilyNameModifyActivity is
   * named only by the nested Builder.
   */
  public interface FamilyNameModifyActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyNameModifyActivity> {}
  }
}
