package cn.com.broadlink.unify.app.main.fragment;

import cn.com.broadlink.unify.app.main.presenter.HomePagePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomepageFragment_MembersInjector implements MembersInjector<HomepageFragment> {
  public final Provider<HomePagePresenter> mHomePagePresenterProvider;

  public HomepageFragment_MembersInjector(Provider<HomePagePresenter> mHomePagePresenterProvider) {
    this.mHomePagePresenterProvider = mHomePagePresenterProvider;
  }

  public static MembersInjector<HomepageFragment> create(
      Provider<HomePagePresenter> mHomePagePresenterProvider) {
    return new HomepageFragment_MembersInjector(mHomePagePresenterProvider);
  }

  @Override
  public void injectMembers(HomepageFragment instance) {
    injectMHomePagePresenter(instance, mHomePagePresenterProvider.get());
  }

  public static void injectMHomePagePresenter(HomepageFragment instance,
      HomePagePresenter mHomePagePresenter) {
    instance.mHomePagePresenter = mHomePagePresenter;
  }
}
