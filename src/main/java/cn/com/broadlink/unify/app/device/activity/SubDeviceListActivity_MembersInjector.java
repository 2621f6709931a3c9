/*
 * Dagger members injector for SubDeviceListActivity that holds two providers, one for the room
 * data manager and one for the presenter. injectMembers pulls a value from each provider and
 * writes it into the matching public field of the activity, room manager first and presenter
 * second. The static inject methods perform the actual assignments and can also be called on their
 * own to set a single field.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.SubDeviceListPresenter;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubDeviceListActivity_MembersInjector implements MembersInjector<SubDeviceListActivity> {
  public final Provider<BLRoomDataManager> mRoomDataMangerProvider;

  public final Provider<SubDeviceListPresenter> mSubDeviceListPresenterProvider;

  public SubDeviceListActivity_MembersInjector(Provider<BLRoomDataManager> mRoomDataMangerProvider,
      Provider<SubDeviceListPresenter> mSubDeviceListPresenterProvider) {
    this.mRoomDataMangerProvider = mRoomDataMangerProvider;
    this.mSubDeviceListPresenterProvider = mSubDeviceListPresenterProvider;
  }

  public static MembersInjector<SubDeviceListActivity> create(
      Provider<BLRoomDataManager> mRoomDataMangerProvider,
      Provider<SubDeviceListPresenter> mSubDeviceListPresenterProvider) {
    return new SubDeviceListActivity_MembersInjector(mRoomDataMangerProvider, mSubDeviceListPresenterProvider);
  }

  @Override
  public void injectMembers(SubDeviceListActivity instance) {
    // Both fields are set before AndroidInjection.inject returns, so onCreate can use them right
    // after that call.
    injectMRoomDataManger(instance, mRoomDataMangerProvider.get());
    injectMSubDeviceListPresenter(instance, mSubDeviceListPresenterProvider.get());
  }

  public static void injectMRoomDataManger(SubDeviceListActivity instance,
      BLRoomDataManager mRoomDataManger) {
    // Direct assignment to a public field; the activity passes this manager to its adapter.
    instance.mRoomDataManger = mRoomDataManger;
  }

  public static void injectMSubDeviceListPresenter(SubDeviceListActivity instance,
      SubDeviceListPresenter mSubDeviceListPresenter) {
    instance.mSubDeviceListPresenter = mSubDeviceListPresenter;
  }
}
