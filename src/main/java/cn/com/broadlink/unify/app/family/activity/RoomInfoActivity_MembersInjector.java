/*
 * Dagger members injector for RoomInfoActivity: injectMembers takes one RoomInfoPresenter from its
 * provider and writes it into the activity's public field. The activity needs that field set
 * before onCreate calls attachView.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomInfoActivity_MembersInjector implements MembersInjector<RoomInfoActivity> {
  public final Provider<RoomInfoPresenter> mRoomInfoPresenterProvider;

  public RoomInfoActivity_MembersInjector(
      Provider<RoomInfoPresenter> mRoomInfoPresenterProvider) {
    this.mRoomInfoPresenterProvider = mRoomInfoPresenterProvider;
  }

  public static MembersInjector<RoomInfoActivity> create(
      Provider<RoomInfoPresenter> mRoomInfoPresenterProvider) {
    return new RoomInfoActivity_MembersInjector(mRoomInfoPresenterProvider);
  }

  @Override
  public void injectMembers(RoomInfoActivity instance) {
    injectMRoomInfoPresenter(instance, mRoomInfoPresenterProvider.get());
  }

  /**
   * Writes the field directly, so mRoomInfoPresenter must stay non-private.
   */
  public static void injectMRoomInfoPresenter(RoomInfoActivity instance,
      RoomInfoPresenter mRoomInfoPresenter) {
    instance.mRoomInfoPresenter = mRoomInfoPresenter;
  }
}
