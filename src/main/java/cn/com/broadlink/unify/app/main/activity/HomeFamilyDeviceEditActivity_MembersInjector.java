/*
 * Fills the activity's presenter field from a Provider. injectMembers asks the provider for a
 * value on each call and writes it straight into the public field through
 * injectMHomePagePresenter, so that field must stay accessible to this class.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.presenter.HomePageDeviceEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFamilyDeviceEditActivity_MembersInjector implements MembersInjector<HomeFamilyDeviceEditActivity> {
    public final Provider<HomePageDeviceEditPresenter> mHomePagePresenterProvider;

    public HomeFamilyDeviceEditActivity_MembersInjector(Provider<HomePageDeviceEditPresenter> mHomePagePresenterProvider) {
        this.mHomePagePresenterProvider = mHomePagePresenterProvider;
    }

    public static MembersInjector<HomeFamilyDeviceEditActivity> create(Provider<HomePageDeviceEditPresenter> mHomePagePresenterProvider) {
        return new HomeFamilyDeviceEditActivity_MembersInjector(mHomePagePresenterProvider);
    }

    @Override
    public void injectMembers(HomeFamilyDeviceEditActivity instance) {
        // Each injection calls get() once, so the provider's scope decides whether activities
        // share one presenter.
        injectMHomePagePresenter(instance, mHomePagePresenterProvider.get());
    }

    public static void injectMHomePagePresenter(HomeFamilyDeviceEditActivity instance, HomePageDeviceEditPresenter mHomePagePresenter) {
        instance.mHomePagePresenter = mHomePagePresenter;
    }
}
