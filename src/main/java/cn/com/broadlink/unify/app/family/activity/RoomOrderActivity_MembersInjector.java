package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomOrderEditPresenter;

import h.a;

public final class RoomOrderActivity_MembersInjector implements a<RoomOrderActivity> {
  public final i.a.a<RoomOrderEditPresenter> mRoomOrderEditPresenterProvider;
  
  public RoomOrderActivity_MembersInjector(i.a.a<RoomOrderEditPresenter> mRoomOrderEditPresenterProvider) {
    this.mRoomOrderEditPresenterProvider = mRoomOrderEditPresenterProvider;
  }
  
  public static a<RoomOrderActivity> create(i.a.a<RoomOrderEditPresenter> roomOrderEditPresenterProvider) {
    return new RoomOrderActivity_MembersInjector(roomOrderEditPresenterProvider);
  }
  
  public static void injectMRoomOrderEditPresenter(RoomOrderActivity activity, RoomOrderEditPresenter roomOrderEditPresenter) {
    activity.mRoomOrderEditPresenter = roomOrderEditPresenter;
  }
  
  public void injectMembers(RoomOrderActivity activity) {
    injectMRoomOrderEditPresenter(activity, this.mRoomOrderEditPresenterProvider.get());
  }
}
