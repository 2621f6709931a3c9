/*
 * Supplies GroupTypePresenter instances through javax.inject.Provider, building each one from the
 * endpoint and room data-manager providers it holds.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class GroupTypePresenter_Factory implements Provider {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public final Provider<BLRoomDataManager> roomDataManagerProvider;

    public GroupTypePresenter_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider, Provider<BLRoomDataManager> roomDataManagerProvider) {
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.roomDataManagerProvider = roomDataManagerProvider;
    }

    @Override
    public GroupTypePresenter get() {
        // Each call reads both providers again and constructs a new presenter; nothing is cached
        // here.
        return newGroupTypePresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get());
    }

    public static GroupTypePresenter_Factory create(Provider<BLEndpointDataManager> endpointDataManagerProvider, Provider<BLRoomDataManager> roomDataManagerProvider) {
        return new GroupTypePresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
    }

    /**
     * Builds a presenter directly from ready instances, bypassing the providers.
     */
    public static GroupTypePresenter newGroupTypePresenter(BLEndpointDataManager bLEndpointDataManager, BLRoomDataManager roomDataManager) {
        return new GroupTypePresenter(bLEndpointDataManager, roomDataManager);
    }
}
