/*
 * Pairs FamilyMemberManagementActivity with a dagger.android injector subcomponent and its
 * Builder.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyMemberManagementActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyMemberManagementActivity {

  /**
   * The Builder parameter already implements AndroidInjector.Factory for
   * FamilyMemberManagementActivity, which is why it fits the wildcard Factory return type.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FamilyMemberManagementActivitySubcomponent.Builder builder);

  public interface FamilyMemberManagementActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyMemberManagementActivity> {}
  }
}
