/*
 * Dagger injector for WidgetSensor4x2SelectDeviceActivity. It holds the provider for the
 * device-selection presenter, and each injectMembers call asks that provider for a presenter and
 * sets it on the given instance.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetSensor4x2SelectDeviceActivity_MembersInjector implements MembersInjector<WidgetSensor4x2SelectDeviceActivity> {
  public final Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider;

  public WidgetSensor4x2SelectDeviceActivity_MembersInjector(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    this.mWidgetDevicePresenterProvider = mWidgetDevicePresenterProvider;
  }

  public static MembersInjector<WidgetSensor4x2SelectDeviceActivity> create(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    return new WidgetSensor4x2SelectDeviceActivity_MembersInjector(mWidgetDevicePresenterProvider);
  }

  @Override
  public void injectMembers(WidgetSensor4x2SelectDeviceActivity instance) {
    // Calls the static setter of WidgetCreateSelectDeviceActivity_MembersInjector, which accepts
    // this subclass, so the inherited presenter field is set the same way as for the parent class.
    WidgetCreateSelectDeviceActivity_MembersInjector.injectMWidgetDevicePresenter(instance, mWidgetDevicePresenterProvider.get());
  }
}
