/*
 * Pairs FamilyQrCodeShareActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyQrCodeShareActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyQrCodeShareActivity {

  /**
   * Returns a Factory of unknown type argument. Callers see a factory but not that it is bound to
   * FamilyQrCodeShareActivity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FamilyQrCodeShareActivitySubcomponent.Builder builder);

  public interface FamilyQrCodeShareActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyQrCodeShareActivity> {}
  }
}
