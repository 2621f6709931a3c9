/*
 * Pairs FamilyMemberSetActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyMemberSetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyMemberSetActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FamilyMemberSetActivitySubcomponent.Builder builder);

  public interface FamilyMemberSetActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Declared inside an interface, so it is implicitly public and static. Its empty body inherits
     * seedInstance and build.
     */
    abstract class Builder extends AndroidInjector.Builder<FamilyMemberSetActivity> {}
  }
}
