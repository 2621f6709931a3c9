/*
 * Dagger members injector for the VT button device picker. It holds one presenter provider and
 * sets the presenter on each activity instance passed to injectMembers.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetVTBtnSelectDeviceActivity_MembersInjector implements MembersInjector<WidgetVTBtnSelectDeviceActivity> {
  public final Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider;

  public WidgetVTBtnSelectDeviceActivity_MembersInjector(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    this.mWidgetDevicePresenterProvider = mWidgetDevicePresenterProvider;
  }

  public static MembersInjector<WidgetVTBtnSelectDeviceActivity> create(
      Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
    return new WidgetVTBtnSelectDeviceActivity_MembersInjector(mWidgetDevicePresenterProvider);}

  @Override
  public void injectMembers(WidgetVTBtnSelectDeviceActivity instance) {
    // The presenter field is declared on WidgetCreateSelectDeviceActivity, so the parent
    // injector's static setter is reused. A fresh get() is called for every instance injected.
    WidgetCreateSelectDeviceActivity_MembersInjector.injectMWidgetDevicePresenter(instance, mWidgetDevicePresenterProvider.get());
  }
}
