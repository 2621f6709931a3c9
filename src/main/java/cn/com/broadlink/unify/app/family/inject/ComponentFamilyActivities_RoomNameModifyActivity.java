/*
 * Pairs RoomNameModifyActivity with a dagger.android injector subcomponent and the Builder that
 * creates it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomNameModifyActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_RoomNameModifyActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RoomNameModifyActivitySubcomponent.Builder builder);

  public interface RoomNameModifyActivitySubcomponent extends AndroidInjector {
    /**
     * Matches the erased raw signature, so any Object compiles as an argument, not only a
     * RoomNameModifyActivity.
     */
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<RoomNameModifyActivity> {}
  }
}
