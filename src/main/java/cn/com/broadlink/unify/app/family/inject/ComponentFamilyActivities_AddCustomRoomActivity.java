/*
 * Pairs AddCustomRoomActivity with a dagger.android injector subcomponent whose Builder also acts
 * as the injector factory for that activity.
 */
package cn.com.broadlink.unify.app.family.inject;

import cn.com.broadlink.unify.app.family.activity.AddCustomRoomActivity;

import dagger.android.AndroidInjector;

public abstract class ComponentFamilyActivities_AddCustomRoomActivity {

  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddCustomRoomActivitySubcomponent.Builder builder);

  /**
   * Extends the raw AndroidInjector, so inject accepts any Object, and only the Builder fixes the
   * activity type.
   */
  public interface AddCustomRoomActivitySubcomponent extends AndroidInjector {
    @Override
    void inject(Object instance);

    abstract class Builder extends AndroidInjector.Builder<AddCustomRoomActivity> {}
  }
}
