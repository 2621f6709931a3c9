/*
 * Pairs FamilyCreateSelectAddressActivity with a dagger.android injector subcomponent and its
 * Builder.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyCreateSelectAddressActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyCreateSelectAddressActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FamilyCreateSelectAddressActivitySubcomponent.Builder builder);

  public interface FamilyCreateSelectAddressActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Adds no members, so making an injector relies on the seedInstance and build steps inherited
     * from AndroidInjector.Builder for FamilyCreateSelectAddressActivity.
     */
    abstract class Builder extends AndroidInjector.Builder<FamilyCreateSelectAddressActivity> {}
  }
}
