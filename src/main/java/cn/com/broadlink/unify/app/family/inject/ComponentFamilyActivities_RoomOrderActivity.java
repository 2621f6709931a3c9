/*
 * Pairs RoomOrderActivity with a dagger.android injector subcomponent and the Builder that creates
 * it.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.RoomOrderActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_RoomOrderActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RoomOrderActivitySubcomponent.Builder builder);

  public interface RoomOrderActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    /**
     * Implicitly public and static inside the interface. Its type argument alone binds this
     * subcomponent to RoomOrderActivity.
     */
    abstract class Builder extends AndroidInjector.Builder<RoomOrderActivity> {}
  }
}
