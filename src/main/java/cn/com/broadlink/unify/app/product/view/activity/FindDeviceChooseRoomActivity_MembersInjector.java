/*
 * Dagger builds this injector through create() and calls injectMembers on each new activity. After
 * that the activity's presenter and managers are set and ready for use.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceChooseNamePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the room manager, the endpoint manager and the naming presenter of
 * FindDeviceChooseRoomActivity from Dagger providers, one get() each per injection.
 */
public final class FindDeviceChooseRoomActivity_MembersInjector implements MembersInjector<FindDeviceChooseRoomActivity> {
    /**
     * The providers are kept, not their values, so each injection asks again. Whether two
     * activities share an instance depends on how each provider is scoped.
     */
    public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

    public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

    public final Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider;

    public FindDeviceChooseRoomActivity_MembersInjector(Provider<BLRoomDataManager> mRoomDataManagerProvider,
            Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
            Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider) {
        this.mRoomDataManagerProvider = mRoomDataManagerProvider;
        this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
        this.mFindDeviceChooseNamePresenterProvider = mFindDeviceChooseNamePresenterProvider;
    }

    /**
     * Does the same as the constructor, giving Dagger a static entry point.
     */
    public static MembersInjector<FindDeviceChooseRoomActivity> create(Provider<BLRoomDataManager> mRoomDataManagerProvider,
            Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
            Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider) {
        return new FindDeviceChooseRoomActivity_MembersInjector(mRoomDataManagerProvider, mBLEndpointDataManagerProvider,
                mFindDeviceChooseNamePresenterProvider);
    }

    @Override
    public void injectMembers(FindDeviceChooseRoomActivity instance) {
        // Assigns the activity's fields directly, so they must stay visible to this package. The
        // three get() calls run in this order, the room manager first.
        instance.mRoomDataManager = mRoomDataManagerProvider.get();
        instance.mBLEndpointDataManager = mBLEndpointDataManagerProvider.get();
        instance.mFindDeviceChooseNamePresenter = mFindDeviceChooseNamePresenterProvider.get();
    }
}
