/*
 * Gives a room-order activity its presenter by setting the activity's field from one Dagger
 * provider. create only wraps the provider, and each injectMembers call asks it for a value and
 * assigns it directly.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomOrderEditPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RoomOrderActivity_MembersInjector implements MembersInjector<RoomOrderActivity> {
  public final Provider<RoomOrderEditPresenter> mRoomOrderEditPresenterProvider;
  
  public RoomOrderActivity_MembersInjector(Provider<RoomOrderEditPresenter> mRoomOrderEditPresenterProvider) {
    this.mRoomOrderEditPresenterProvider = mRoomOrderEditPresenterProvider;
  }
  
  public static MembersInjector<RoomOrderActivity> create(Provider<RoomOrderEditPresenter> roomOrderEditPresenterProvider) {
    return new RoomOrderActivity_MembersInjector(roomOrderEditPresenterProvider);
  }
  
  public static void injectMRoomOrderEditPresenter(RoomOrderActivity activity, RoomOrderEditPresenter roomOrderEditPresenter) {
    activity.mRoomOrderEditPresenter = roomOrderEditPresenter;
  }
  
  /**
   * Calls get() once per activity. The presenter must be set before onCreate calls attachView on
   * it.
   */
  public void injectMembers(RoomOrderActivity activity) {
    injectMRoomOrderEditPresenter(activity, this.mRoomOrderEditPresenterProvider.get());
  }
}
