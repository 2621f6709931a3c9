/*
 * Dagger members injector for RoomAddActivity. It holds one provider per injected field, and
 * injectMembers pulls a value from each and writes it straight into the activity's public fields.
 * The activity relies on this having run by the time onCreate calls attachView on
 * mRoomAddPresenter.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomAddPresenter;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomAddActivity_MembersInjector implements MembersInjector<RoomAddActivity> {
  public final Provider<RoomAddPresenter> mRoomAddPresenterProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public RoomAddActivity_MembersInjector(
      Provider<RoomAddPresenter> mRoomAddPresenterProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    this.mRoomAddPresenterProvider = mRoomAddPresenterProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
  }

  public static MembersInjector<RoomAddActivity> create(
      Provider<RoomAddPresenter> mRoomAddPresenterProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    return new RoomAddActivity_MembersInjector(mRoomAddPresenterProvider, mRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(RoomAddActivity instance) {
    // Presenter first, then data manager; whether each get returns a new instance depends on the
    // provider it was built with.
    injectMRoomAddPresenter(instance, mRoomAddPresenterProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
  }

  /**
   * Assigns the field directly, so mRoomAddPresenter must stay non-private for this class to
   * compile.
   */
  public static void injectMRoomAddPresenter(RoomAddActivity instance,
      RoomAddPresenter mRoomAddPresenter) {
    instance.mRoomAddPresenter = mRoomAddPresenter;
  }

  public static void injectMRoomDataManager(RoomAddActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }
}
