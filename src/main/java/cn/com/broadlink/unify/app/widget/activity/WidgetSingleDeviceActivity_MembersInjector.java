/*
 * Supplies a WidgetSingleDeviceActivity with its presenter. Each injectMembers call asks the
 * stored provider for a value and passes it on, and this class adds no fields to the activity
 * itself.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetSingleDeviceActivity_MembersInjector implements MembersInjector<WidgetSingleDeviceActivity> {
    public final Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider;

    public WidgetSingleDeviceActivity_MembersInjector(
            Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
        this.mWidgetDevicePresenterProvider = mWidgetDevicePresenterProvider;
    }

    public static MembersInjector<WidgetSingleDeviceActivity> create(
            Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
        return new WidgetSingleDeviceActivity_MembersInjector(mWidgetDevicePresenterProvider);
    }

    @Override
    public void injectMembers(WidgetSingleDeviceActivity instance) {
        // Injection is handed to WidgetCreateSelectDeviceActivity_MembersInjector because the
        // presenter field is declared in the parent activity.
        WidgetCreateSelectDeviceActivity_MembersInjector.injectMWidgetDevicePresenter(instance,
                mWidgetDevicePresenterProvider.get());
    }
}
