/*
 * Dagger members injector for AddCustomRoomActivity: injectMembers takes a RoomAddPresenter from
 * the provider and writes it straight into the activity's mRoomAddPresenter field. The static
 * create and inject helpers let a component build the injector or set the field without holding an
 * instance.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.app.family.presenter.RoomAddPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddCustomRoomActivity_MembersInjector implements MembersInjector<AddCustomRoomActivity> {
  public final Provider<RoomAddPresenter> mRoomAddPresenterProvider;

  public AddCustomRoomActivity_MembersInjector(Provider<RoomAddPresenter> mRoomAddPresenterProvider) {
    this.mRoomAddPresenterProvider = mRoomAddPresenterProvider;
  }

  public static MembersInjector<AddCustomRoomActivity> create(
      Provider<RoomAddPresenter> mRoomAddPresenterProvider) {
    return new AddCustomRoomActivity_MembersInjector(mRoomAddPresenterProvider);
  }

  @Override
  public void injectMembers(AddCustomRoomActivity instance) {
    // get() is called on every injection, so whether two activities share a presenter depends on
    // the provider's scope.
    injectMRoomAddPresenter(instance, mRoomAddPresenterProvider.get());
  }

  public static void injectMRoomAddPresenter(AddCustomRoomActivity instance,
      RoomAddPresenter mRoomAddPresenter) {
    instance.mRoomAddPresenter = mRoomAddPresenter;
  }
}
