/*
 * Dagger members injector that fills FindRokuDeviceActivity's mPresenter field. injectMembers asks
 * the provider for a presenter on each call and hands it to the static injectMPresenter, which
 * assigns the public field directly.
 */
package cn.com.broadlink.unify.app.product.view.activity.roku;

import cn.com.broadlink.unify.app.product.presenter.roku.FindRokuDevicePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FindRokuDeviceActivity_MembersInjector implements MembersInjector<FindRokuDeviceActivity> {
    public final Provider<FindRokuDevicePresenter> mPresenterProvider;

    public FindRokuDeviceActivity_MembersInjector(Provider<FindRokuDevicePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FindRokuDeviceActivity> create(Provider<FindRokuDevicePresenter> mPresenterProvider) {
        return new FindRokuDeviceActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FindRokuDeviceActivity instance) {
        // Whether this yields a new or a shared presenter depends on the provider's binding.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(FindRokuDeviceActivity instance,
            FindRokuDevicePresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
