package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageBackgroundSelectPresenter;

import h.a;

/**
 * Writes the presenter straight into the activity's field, so
 * LinkageBackgroundSelectActivity.mPresenter must stay non-private.
 */
public final class LinkageBackgroundSelectActivity_MembersInjector implements a<LinkageBackgroundSelectActivity> {
  public final i.a.a<LinkageBackgroundSelectPresenter> mPresenterProvider;

  public LinkageBackgroundSelectActivity_MembersInjector(
      i.a.a<LinkageBackgroundSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static a<LinkageBackgroundSelectActivity> create(
      i.a.a<LinkageBackgroundSelectPresenter> mPresenterProvider) {
    return new LinkageBackgroundSelectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LinkageBackgroundSelectActivity instance) {
    // The provider is asked for the presenter at injection time, not when this injector is built.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(LinkageBackgroundSelectActivity instance,
      LinkageBackgroundSelectPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
