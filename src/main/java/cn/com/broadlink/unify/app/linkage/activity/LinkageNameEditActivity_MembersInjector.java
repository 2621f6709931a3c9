/*
 * Dagger members injector for LinkageNameEditActivity. It sets the public mPresenter field from a
 * Provider each time injectMembers runs, and the static injectMPresenter does the same assignment
 * for a presenter given directly.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkageNameEditActivity_MembersInjector implements MembersInjector<LinkageNameEditActivity> {

    public final Provider<LinkageEditPresenter> mPresenterProvider;

    public LinkageNameEditActivity_MembersInjector(
            Provider<LinkageEditPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LinkageNameEditActivity> create(
            Provider<LinkageEditPresenter> mPresenterProvider) {
        return new LinkageNameEditActivity_MembersInjector(
            mPresenterProvider);
    }

    @Override
    public void injectMembers(LinkageNameEditActivity instance) {
        // Takes a presenter from the provider on every call; whether it is shared depends on the
        // provider's scope.
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(LinkageNameEditActivity instance,
            LinkageEditPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
