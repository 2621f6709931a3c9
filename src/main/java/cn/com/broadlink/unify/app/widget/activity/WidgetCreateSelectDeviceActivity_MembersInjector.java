/*
 * Dagger MembersInjector for WidgetCreateSelectDeviceActivity: each injectMembers call draws one
 * presenter from the provider and stores it in the activity's mWidgetDevicePresenter field.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetCreateSelectDevicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetCreateSelectDeviceActivity_MembersInjector implements MembersInjector<WidgetCreateSelectDeviceActivity> {
    public final Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider;

    public WidgetCreateSelectDeviceActivity_MembersInjector(Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
        this.mWidgetDevicePresenterProvider = mWidgetDevicePresenterProvider;
    }

    public static MembersInjector<WidgetCreateSelectDeviceActivity> create(Provider<WidgetCreateSelectDevicePresenter> mWidgetDevicePresenterProvider) {
        return new WidgetCreateSelectDeviceActivity_MembersInjector(mWidgetDevicePresenterProvider);
    }

    @Override
    public void injectMembers(WidgetCreateSelectDeviceActivity instance) {
        // Provider.get runs on every injection, so whether activities share a presenter depends on
        // the provider's scope.
        injectMWidgetDevicePresenter(instance, mWidgetDevicePresenterProvider.get());
    }

    /**
     * Static, so the field can be set without an injector instance.
     */
    public static void injectMWidgetDevicePresenter(WidgetCreateSelectDeviceActivity instance, WidgetCreateSelectDevicePresenter mWidgetDevicePresenter) {
        instance.mWidgetDevicePresenter = mWidgetDevicePresenter;
    }
}
