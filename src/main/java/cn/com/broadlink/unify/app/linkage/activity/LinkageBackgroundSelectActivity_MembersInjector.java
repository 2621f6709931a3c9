/*
 * Dagger members injector for the icon-selection activity: it fills its presenter field from a
 * provider. A new presenter is obtained from the provider on each injectMembers call.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageBackgroundSelectPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageBackgroundSelectActivity_MembersInjector implements MembersInjector<LinkageBackgroundSelectActivity> {
  public final Provider<LinkageBackgroundSelectPresenter> mPresenterProvider;

  public LinkageBackgroundSelectActivity_MembersInjector(
      Provider<LinkageBackgroundSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LinkageBackgroundSelectActivity> create(
      Provider<LinkageBackgroundSelectPresenter> mPresenterProvider) {
    return new LinkageBackgroundSelectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LinkageBackgroundSelectActivity instance) {
    // Fetches a presenter from the provider each time and assigns it straight to the public field.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(LinkageBackgroundSelectActivity instance,
      LinkageBackgroundSelectPresenter mPresenter) {
    // The field is assigned directly, which is why mPresenter must stay non-private.
    instance.mPresenter = mPresenter;
  }
}
