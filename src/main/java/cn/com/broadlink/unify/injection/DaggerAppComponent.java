package cn.com.broadlink.unify.injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.libs.ui.BaseModuleApplication_MembersInjector;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's component. Each injected activity and fragment class maps to the factory of its
 * subcomponent, whose injector fills the screen's fields through the screen's members injector;
 * every dependency comes from its factory, and the data managers are one instance each for the
 * whole app. A screen without an entry makes AndroidInjection.inject throw.
 */
public final class DaggerAppComponent implements AppComponent {

  private DaggerAppComponent() {
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  /** The app-wide instances, each built once on first use. */
  private void initialize() {
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfActivityInjectorFactory() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(64)
        .build();
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFragmentInjectorFactory() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(32)
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfActivityInjectorFactory(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfFragmentInjectorFactory(), Collections.emptyMap());
  }

  @Override
  public void inject(UnifyApplication application) {
    injectUnifyApplication(application);
  }

  private UnifyApplication injectUnifyApplication(UnifyApplication instance) {
    BaseModuleApplication_MembersInjector.injectMActivityAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    BaseModuleApplication_MembersInjector.injectMFragmentSupportInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  /** The subcomponent factory of one screen class, filling it through its members injector. */
  private static <T> Provider<AndroidInjector.Factory<?>> subcomponent(MembersInjector<T> membersInjector) {
    return () -> new SubcomponentBuilder<T>(membersInjector);
  }

  private static final class SubcomponentBuilder<T> extends AndroidInjector.Builder<T> {
    private final MembersInjector<T> membersInjector;

    private T seedInstance;

    private SubcomponentBuilder(MembersInjector<T> membersInjector) {
      this.membersInjector = membersInjector;
    }

    @Override
    public void seedInstance(T arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AndroidInjector<T> build() {
      Preconditions.checkBuilderRequirement(seedInstance, Object.class);
      return membersInjector::injectMembers;
    }
  }

  public static final class Builder {
    private Builder() {
    }

    public AppComponent build() {
      return new DaggerAppComponent();
    }
  }
}
