package cn.com.broadlink.unify.libs.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import h.a;
import h.b.b_2;

/**
 * Fills the application's two injector fields. Each injectMembers call reads both sources again
 * and overwrites the fields.
 */
public final class BaseModuleApplication_MembersInjector implements a<BaseModuleApplication> {
  public final i.a.a<b_2<Activity>> mActivityAndroidInjectorProvider;

  public final i.a.a<b_2<Fragment>> mFragmentSupportInjectorProvider;

  public BaseModuleApplication_MembersInjector(
      i.a.a<b_2<Activity>> mActivityAndroidInjectorProvider,
      i.a.a<b_2<Fragment>> mFragmentSupportInjectorProvider) {
    this.mActivityAndroidInjectorProvider = mActivityAndroidInjectorProvider;
    this.mFragmentSupportInjectorProvider = mFragmentSupportInjectorProvider;
  }

  public static a<BaseModuleApplication> create(
      i.a.a<b_2<Activity>> mActivityAndroidInjectorProvider,
      i.a.a<b_2<Fragment>> mFragmentSupportInjectorProvider) {
    return new BaseModuleApplication_MembersInjector(
        mActivityAndroidInjectorProvider, mFragmentSupportInjectorProvider);
  }

  /**
   * These static setters are also called directly by DaggerBaseAppComponent, which skips the
   * stored sources.
   */
  public static void injectMActivityAndroidInjector(
      BaseModuleApplication instance, b_2<Activity> mActivityAndroidInjector) {
    instance.mActivityAndroidInjector = mActivityAndroidInjector;
  }

  public static void injectMFragmentSupportInjector(
      BaseModuleApplication instance, b_2<Fragment> mFragmentSupportInjector) {
    instance.mFragmentSupportInjector = mFragmentSupportInjector;
  }

  /**
   * The activity field is set before the fragment field; neither depends on the other.
   */
  public void injectMembers(BaseModuleApplication instance) {
    injectMActivityAndroidInjector(instance, mActivityAndroidInjectorProvider.get());
    injectMFragmentSupportInjector(instance, mFragmentSupportInjectorProvider.get());
  }
}
