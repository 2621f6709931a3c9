/*
 * Dagger-style members injector that writes the activity and fragment dispatching injectors into
 * BaseModuleApplication's public fields. It holds one provider per field, and injectMembers pulls
 * a value from each provider and assigns it through the static helpers. DaggerBaseAppComponent
 * calls those static helpers directly, without building an instance of this class.
 */
package cn.com.broadlink.unify.libs.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseModuleApplication_MembersInjector implements MembersInjector<BaseModuleApplication> {
  public final Provider<DispatchingAndroidInjector<Activity>> mActivityAndroidInjectorProvider;

  public final Provider<DispatchingAndroidInjector<Fragment>> mFragmentSupportInjectorProvider;

  public BaseModuleApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> mActivityAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> mFragmentSupportInjectorProvider) {
    this.mActivityAndroidInjectorProvider = mActivityAndroidInjectorProvider;
    this.mFragmentSupportInjectorProvider = mFragmentSupportInjectorProvider;
  }

  public static MembersInjector<BaseModuleApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> mActivityAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> mFragmentSupportInjectorProvider) {
    return new BaseModuleApplication_MembersInjector(
        mActivityAndroidInjectorProvider, mFragmentSupportInjectorProvider);
  }

  /**
   * This is static so that a component can assign the field without holding providers.
   */
  public static void injectMActivityAndroidInjector(
      BaseModuleApplication instance, DispatchingAndroidInjector<Activity> mActivityAndroidInjector) {
    instance.mActivityAndroidInjector = mActivityAndroidInjector;
  }

  public static void injectMFragmentSupportInjector(
      BaseModuleApplication instance, DispatchingAndroidInjector<Fragment> mFragmentSupportInjector) {
    instance.mFragmentSupportInjector = mFragmentSupportInjector;
  }

  /**
   * Each call asks the providers again, so whether repeated injections share one injector depends
   * only on the providers.
   */
  public void injectMembers(BaseModuleApplication instance) {
    injectMActivityAndroidInjector(instance, mActivityAndroidInjectorProvider.get());
    injectMFragmentSupportInjector(instance, mFragmentSupportInjectorProvider.get());
  }
}
