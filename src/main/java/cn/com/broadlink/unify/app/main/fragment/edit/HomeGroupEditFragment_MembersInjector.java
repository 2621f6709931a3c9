/*
 * Supplies a HomeGroupEditFragment with its HomeGroupEditPresenter through Dagger's
 * MembersInjector contract. The injector keeps the Provider passed to create or to the
 * constructor. Each injectMembers call asks that Provider for a presenter and writes it straight
 * into the fragment's field through the static helper, which can also be called on its own with a
 * ready presenter.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import cn.com.broadlink.unify.app.main.presenter.HomeGroupEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeGroupEditFragment_MembersInjector implements MembersInjector<HomeGroupEditFragment> {
    public final Provider<HomeGroupEditPresenter> mHomeGroupEditPresenterProvider;

    public HomeGroupEditFragment_MembersInjector(Provider<HomeGroupEditPresenter> mHomeGroupEditPresenterProvider) {
        this.mHomeGroupEditPresenterProvider = mHomeGroupEditPresenterProvider;
    }

    public static MembersInjector<HomeGroupEditFragment> create(Provider<HomeGroupEditPresenter> mHomeGroupEditPresenterProvider) {
        return new HomeGroupEditFragment_MembersInjector(mHomeGroupEditPresenterProvider);
    }

    @Override
    public void injectMembers(HomeGroupEditFragment instance) {
        injectMHomeGroupEditPresenter(instance, mHomeGroupEditPresenterProvider.get());
    }

    public static void injectMHomeGroupEditPresenter(HomeGroupEditFragment instance, HomeGroupEditPresenter mHomeGroupEditPresenter) {
        instance.mHomeGroupEditPresenter = mHomeGroupEditPresenter;
    }
}
