/*
 * Dagger members injector for FindDeviceSetNameActivity. It holds a provider of
 * FindDeviceSetNamePresenter. Each time injectMembers runs, it asks the provider for a presenter
 * and writes it into the activity's public mPresenter field.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceSetNamePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FindDeviceSetNameActivity_MembersInjector implements MembersInjector<FindDeviceSetNameActivity> {
    public final Provider<FindDeviceSetNamePresenter> mPresenterProvider;

    public FindDeviceSetNameActivity_MembersInjector(Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FindDeviceSetNameActivity> create(Provider<FindDeviceSetNamePresenter> mPresenterProvider) {
        return new FindDeviceSetNameActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FindDeviceSetNameActivity instance) {
        // Calls get() once per injection; whether the presenter is shared depends on the
        // provider's binding.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(FindDeviceSetNameActivity instance, FindDeviceSetNamePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
