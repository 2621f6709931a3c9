/*
 * Dagger members injector for HomepageActivity. It keeps one provider for each of the activity's
 * three injected fields. injectMembers takes one value from each provider in a fixed order, the
 * presenter, then the push presenter, then the data manager, and writes it through the static
 * helpers, which assign the public fields directly.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.presenter.HomePagePresenter;
import cn.com.broadlink.unify.app.main.presenter.PushMsgPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomepageActivity_MembersInjector implements MembersInjector<HomepageActivity> {
  public final Provider<HomePagePresenter> mHomePagePresenterProvider;

  public final Provider<PushMsgPresenter> mPushMsgPresenterProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  /**
   * The providers are only stored here; no value is fetched until injectMembers runs.
   */
  public HomepageActivity_MembersInjector(
      Provider<HomePagePresenter> mHomePagePresenterProvider,
      Provider<PushMsgPresenter> mPushMsgPresenterProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    this.mHomePagePresenterProvider = mHomePagePresenterProvider;
    this.mPushMsgPresenterProvider = mPushMsgPresenterProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
  }

  public static MembersInjector<HomepageActivity> create(
      Provider<HomePagePresenter> mHomePagePresenterProvider,
      Provider<PushMsgPresenter> mPushMsgPresenterProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    return new HomepageActivity_MembersInjector(mHomePagePresenterProvider, mPushMsgPresenterProvider, mEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(HomepageActivity instance) {
    // get() is called once per injection. Whether the same instance comes back on every injection
    // depends on the provider's scope.
    injectMHomePagePresenter(instance, mHomePagePresenterProvider.get());
    injectMPushMsgPresenter(instance, mPushMsgPresenterProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
  }

  public static void injectMHomePagePresenter(HomepageActivity instance,
      HomePagePresenter mHomePagePresenter) {
    instance.mHomePagePresenter = mHomePagePresenter;
  }

  public static void injectMPushMsgPresenter(HomepageActivity instance,
      PushMsgPresenter mPushMsgPresenter) {
    instance.mPushMsgPresenter = mPushMsgPresenter;
  }

  public static void injectMEndpointDataManager(HomepageActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }
}
