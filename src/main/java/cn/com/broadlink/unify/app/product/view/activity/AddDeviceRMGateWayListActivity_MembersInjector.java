/*
 * Sets the mRoomDataManager field on AddDeviceRMGateWayListActivity. create wraps a Provider in a
 * new injector, and injectMembers calls get() once per call, then assigns the result through the
 * static helper, which can also be called directly with a ready instance.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddDeviceRMGateWayListActivity_MembersInjector implements MembersInjector<AddDeviceRMGateWayListActivity> {
    public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

    public AddDeviceRMGateWayListActivity_MembersInjector(
        Provider<BLRoomDataManager> mRoomDataManagerProvider) {
        this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    }

    public static MembersInjector<AddDeviceRMGateWayListActivity> create(
        Provider<BLRoomDataManager> mRoomDataManagerProvider) {
        return new AddDeviceRMGateWayListActivity_MembersInjector(mRoomDataManagerProvider);
    }

    @Override
    public void injectMembers(AddDeviceRMGateWayListActivity instance) {
        // Fetches a fresh value from the provider each time the activity is injected; whether it
        // is shared depends on the provider's binding.
        injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    }

    public static void injectMRoomDataManager(AddDeviceRMGateWayListActivity instance,
        BLRoomDataManager mRoomDataManager) {
        instance.mRoomDataManager = mRoomDataManager;
    }
}
