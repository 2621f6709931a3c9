/*
 * Pairs FamilySetActivity with a dagger.android injector subcomponent and the Builder that creates
 * it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.FamilySetActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_FamilySetActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FamilySetActivitySubcomponent.Builder builder);

  public interface FamilySetActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * An empty abstract Builder whose type argument is the single place that ties this
     * subcomponent to FamilySetActivity.
     */
    abstract class Builder extends AndroidInjector.Builder<FamilySetActivity> {}
  }
}
