/*
 * Builds RoomOrderEditPresenter instances for injection. The constructor keeps one provider per
 * dependency, and get() asks both providers and passes their results to a new presenter. create
 * wraps two providers into a factory, while newRoomOrderEditPresenter takes ready objects and
 * needs no providers.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class RoomOrderEditPresenter_Factory implements Provider {
    
    public final Provider<BLRoomDataManager>     roomDataManagerProvider;
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public RoomOrderEditPresenter_Factory(Provider<BLRoomDataManager> roomDataManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        this.roomDataManagerProvider = roomDataManagerProvider;
        this.endpointDataManagerProvider = endpointDataManagerProvider;
    }

    public static RoomOrderEditPresenter_Factory create(Provider<BLRoomDataManager> roomDataManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        return new RoomOrderEditPresenter_Factory(roomDataManagerProvider, endpointDataManagerProvider);
    }

    public static RoomOrderEditPresenter newRoomOrderEditPresenter(
            BLRoomDataManager roomDataManager, BLEndpointDataManager endpointDataManager) {
        return new RoomOrderEditPresenter(roomDataManager, endpointDataManager);
    }

    @Override
    public RoomOrderEditPresenter get() {
        // Each call builds a fresh presenter and asks both providers again, the room provider
        // first; nothing is cached here.
        return new RoomOrderEditPresenter(roomDataManagerProvider.get(), endpointDataManagerProvider.get());
    }
}
