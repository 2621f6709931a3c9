/*
 * Pairs FamilyJoinInfoActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyJoinInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyJoinInfoActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FamilyJoinInfoActivitySubcomponent.Builder builder);

  /**
   * The parent type is the raw AndroidInjector, so the compiler does not check what is passed to
   * inject. FamilyJoinInfoActivity appears only in the Builder.
   */
  public interface FamilyJoinInfoActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyJoinInfoActivity> {}
  }
}
