package cn.com.broadlink.unify.app.linkage.fragment;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageCategoryListPresenter;

import h.a;

/**
 * Assigns the fragment's mPresenter. injectMembers calls get() on the provider once per call.
 */
public final class LinkageCategoryListFragment_MembersInjector
        implements a<LinkageCategoryListFragment> {
    public final i.a.a<LinkageCategoryListPresenter> mPresenterProvider;

    public LinkageCategoryListFragment_MembersInjector(
            i.a.a<LinkageCategoryListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static a<LinkageCategoryListFragment> create(
            i.a.a<LinkageCategoryListPresenter> mPresenterProvider) {
        return new LinkageCategoryListFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LinkageCategoryListFragment instance) {
        injectMPresenter(instance, mPresenterProvider.get());
    }

    public static void injectMPresenter(LinkageCategoryListFragment instance,
            LinkageCategoryListPresenter mPresenter) {
        // The field is written from outside the class, so mPresenter must stay accessible to this
        // package.
        instance.mPresenter = mPresenter;
    }
}
