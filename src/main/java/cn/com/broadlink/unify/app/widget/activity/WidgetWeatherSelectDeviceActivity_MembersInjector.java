/*
 * Dagger members injector for the weather device picker. It holds one presenter provider, and each
 * injectMembers call sets the activity's public presenter field from a fresh get().
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetWeatherSelectDeviceActivity_MembersInjector implements MembersInjector<WidgetWeatherSelectDeviceActivity> {
  public final Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider;

  public WidgetWeatherSelectDeviceActivity_MembersInjector(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    this.mWidgetDevicePresenterProvider = mWidgetDevicePresenterProvider;
  }

  public static MembersInjector<WidgetWeatherSelectDeviceActivity> create(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    return new WidgetWeatherSelectDeviceActivity_MembersInjector(mWidgetDevicePresenterProvider);
  }

  @Override
  public void injectMembers(WidgetWeatherSelectDeviceActivity instance) {
    // Must run before the activity uses the presenter. onCreate calls AndroidInjection.inject
    // first for this reason.
    injectMWidgetDevicePresenter(instance, mWidgetDevicePresenterProvider.get());
  }

  /**
   * Static so other injectors can reuse it. It writes the field directly, which works because
   * mWidgetDevicePresenter is public.
   */
  public static void injectMWidgetDevicePresenter(
      WidgetWeatherSelectDeviceActivity instance,
      WidgetCreateSelectDevicePresenter mWidgetDevicePresenter) {
    instance.mWidgetDevicePresenter = mWidgetDevicePresenter;
  }
}
