/*
 * Puts a FindDeviceListPresenter into the mPresenter field of a FindDeviceListActivity through
 * Dagger's MembersInjector. create wraps the provider, and injectMembers asks that provider for a
 * presenter and hands it to injectMPresenter, which writes the field. The activity must not read
 * mPresenter before injection has run.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the presenter field of FindDeviceListActivity from a Dagger provider.
 */
public final class FindDeviceListActivity_MembersInjector implements MembersInjector<FindDeviceListActivity> {
    public final Provider<FindDeviceListPresenter> mPresenterProvider;

    public FindDeviceListActivity_MembersInjector(Provider<FindDeviceListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FindDeviceListActivity> create(Provider<FindDeviceListPresenter> mPresenterProvider) {
        return new FindDeviceListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FindDeviceListActivity instance) {
        // Each injection calls get() once, so the binding of the provider decides whether every
        // activity gets its own presenter.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(FindDeviceListActivity instance, FindDeviceListPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
