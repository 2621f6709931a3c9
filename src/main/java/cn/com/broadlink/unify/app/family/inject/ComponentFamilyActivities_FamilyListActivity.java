/*
 * Pairs FamilyListActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilyListActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilyListActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FamilyListActivitySubcomponent.Builder builder);

  public interface FamilyListActivitySubcomponent extends AndroidInjector {
    /**
     * Restates the erased signature of the raw AndroidInjector method, so the parameter is Object
     * rather than FamilyListActivity.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<FamilyListActivity> {}
  }
}
