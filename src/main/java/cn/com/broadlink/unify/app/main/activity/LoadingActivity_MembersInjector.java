/*
 * Implements Dagger's MembersInjector for LoadingActivity: injectMembers fetches a
 * LoadingPresenter from the provider on each call and writes it straight into the activity's
 * public mLoadingPresenter field, which is why that field cannot be private.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.presenter.LoadingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
    public final Provider<LoadingPresenter> mLoadingPresenterProvider;

    public LoadingActivity_MembersInjector(Provider<LoadingPresenter> mLoadingPresenterProvider) {
        this.mLoadingPresenterProvider = mLoadingPresenterProvider;
    }

    public static MembersInjector<LoadingActivity> create(
            Provider<LoadingPresenter> mLoadingPresenterProvider) {
        return new LoadingActivity_MembersInjector(mLoadingPresenterProvider);
    }

    @Override
    public void injectMembers(LoadingActivity instance) {
        injectMLoadingPresenter(instance, mLoadingPresenterProvider.get());
    }

    public static void injectMLoadingPresenter(
            LoadingActivity instance, LoadingPresenter mLoadingPresenter) {
        instance.mLoadingPresenter = mLoadingPresenter;
    }
}
