/*
 * Pairs RoomAddActivity with a dagger.android injector subcomponent and the Builder that creates
 * it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomAddActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_RoomAddActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RoomAddActivitySubcomponent.Builder builder);

  /**
   * Extends the raw AndroidInjector, so its inject method is typed on Object rather than
   * RoomAddActivity.
   */
  public interface RoomAddActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<RoomAddActivity> {}
  }
}
