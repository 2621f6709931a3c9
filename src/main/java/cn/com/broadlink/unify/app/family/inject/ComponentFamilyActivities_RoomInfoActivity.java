/*
 * Pairs RoomInfoActivity with a dagger.android injector subcomponent and the Builder that creates
 * it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomInfoActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_RoomInfoActivity {

  /**
   * Accepts the Builder as the factory because AndroidInjector.Builder implements
   * AndroidInjector.Factory for the same activity.
   */
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RoomInfoActivitySubcomponent.Builder builder);

  public interface RoomInfoActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<RoomInfoActivity> {}
  }
}
