/*
 * Gives a room-name activity its presenter by setting the activity's field from one Dagger
 * provider. create only stores the provider, and each injectMembers call asks it for a presenter.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RoomNameModifyActivity_MembersInjector implements MembersInjector<RoomNameModifyActivity> {
  public final Provider<RoomInfoPresenter> mRoomInfoPresenterProvider;
  
  public RoomNameModifyActivity_MembersInjector(Provider<RoomInfoPresenter> mRoomInfoPresenterProvider) {
    this.mRoomInfoPresenterProvider = mRoomInfoPresenterProvider;
  }
  
  public static MembersInjector<RoomNameModifyActivity> create(Provider<RoomInfoPresenter> roomInfoPresenterProvider) {
    return new RoomNameModifyActivity_MembersInjector(roomInfoPresenterProvider);
  }
  
  public static void injectMRoomInfoPresenter(RoomNameModifyActivity activity, RoomInfoPresenter roomInfoPresenter) {
    activity.mRoomInfoPresenter = roomInfoPresenter;
  }
  
  /**
   * Calls get() once per activity, so whether a presenter is shared depends on how the provider is
   * scoped.
   */
  public void injectMembers(RoomNameModifyActivity activity) {
    injectMRoomInfoPresenter(activity, this.mRoomInfoPresenterProvider.get());
  }
}
