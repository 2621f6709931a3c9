/*
 * Fills LinkageCategoryListFragment.mPresenter from a Provider when the fragment is injected in
 * its onAttach. The presenter is requested from the provider on every injectMembers call, so
 * whether fragments share one presenter depends on the provider's scope.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageCategoryListFragment_MembersInjector
        implements MembersInjector<LinkageCategoryListFragment> {
    public final Provider<LinkageCategoryListPresenter> mPresenterProvider;

    public LinkageCategoryListFragment_MembersInjector(
            Provider<LinkageCategoryListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<LinkageCategoryListFragment> create(
            Provider<LinkageCategoryListPresenter> mPresenterProvider) {
        return new LinkageCategoryListFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LinkageCategoryListFragment instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    /**
     * Assigns the public field directly; it can also be called on its own with a presenter that is
     * already built.
     */
    public static void injectMPresenter(LinkageCategoryListFragment instance,
            LinkageCategoryListPresenter mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
