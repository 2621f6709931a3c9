/*
 * Sets the presenter field of HomepageIrDevFragment from a Dagger provider. It fetches a value on
 * each injectMembers call and assigns the field directly.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import cn.com.broadlink.unify.app.main.presenter.HomepageIrDevPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomepageIrDevFragment_MembersInjector implements MembersInjector<HomepageIrDevFragment> {
  public final Provider<HomepageIrDevPresenter> mHomepageIrDevPresenterProvider;

  public HomepageIrDevFragment_MembersInjector(
      Provider<HomepageIrDevPresenter> mHomepageIrDevPresenterProvider) {
    this.mHomepageIrDevPresenterProvider = mHomepageIrDevPresenterProvider;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<HomepageIrDevFragment> create(
      Provider<HomepageIrDevPresenter> mHomepageIrDevPresenterProvider) {
    return new HomepageIrDevFragment_MembersInjector(mHomepageIrDevPresenterProvider);
  }

  @Override
  public void injectMembers(HomepageIrDevFragment instance) {
    injectMHomepageIrDevPresenter(instance, mHomepageIrDevPresenterProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It assigns whatever value it is
   * passed.
   */
  public static void injectMHomepageIrDevPresenter(HomepageIrDevFragment instance,
      HomepageIrDevPresenter mHomepageIrDevPresenter) {
    instance.mHomepageIrDevPresenter = mHomepageIrDevPresenter;
  }
}
