/*
 * Component implementation whose create() and builder().build() both return a new, stateless
 * instance. inject fills the two injector fields of the application with
 * DispatchingAndroidInjector objects built from empty maps, so no activity or fragment factories
 * are bound.
 */
package cn.com.broadlink.unify.libs.ui.injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.unify.libs.ui.BaseModuleApplication;
import cn.com.broadlink.unify.libs.ui.BaseModuleApplication_MembersInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import java.util.Collections;

public final class DaggerBaseAppComponent implements BaseAppComponent {
  private DaggerBaseAppComponent() {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static BaseAppComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(BaseModuleApplication libApplication) {
    injectBaseModuleApplication(libApplication);
  }

  private BaseModuleApplication injectBaseModuleApplication(BaseModuleApplication instance) {
    BaseModuleApplication_MembersInjector.injectMActivityAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    BaseModuleApplication_MembersInjector.injectMFragmentSupportInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /**
   * Each call builds a new injector from two empty maps, so an injection returns a fresh object
   * with no bindings.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * The builder has no modules or arguments to set, so build only constructs the component.
   */
  public static final class Builder {
    private Builder() {
    }

    public BaseAppComponent build() {
      return new DaggerBaseAppComponent();
    }
  }
}
