/*
 * Injection provider for DeviceAttrPresenter: each get() pulls a BLEndpointDataManager and a
 * BLRoomDataManager from their providers and builds a new presenter, so no instance is shared
 * between calls. The static create and newDeviceAttrPresenter methods build the factory or a
 * presenter directly.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class DeviceAttrPresenter_Factory implements Provider<DeviceAttrPresenter> {

    public final Provider<BLEndpointDataManager> dataManagerProvider;

    public final Provider<BLRoomDataManager> roomDataManagerProvider;

    public DeviceAttrPresenter_Factory(Provider<BLEndpointDataManager> dataManagerProvider, Provider<BLRoomDataManager> roomDataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.roomDataManagerProvider = roomDataManagerProvider;
    }

    @Override
    public DeviceAttrPresenter get() {
        return new DeviceAttrPresenter(dataManagerProvider.get(), roomDataManagerProvider.get());
    }

    public static DeviceAttrPresenter_Factory create(Provider<BLEndpointDataManager> dataManagerProvider, Provider<BLRoomDataManager> roomDataManagerProvider) {
        return new DeviceAttrPresenter_Factory(dataManagerProvider, roomDataManagerProvider);
    }

    /**
     * Builds a presenter from managers that are already resolved, without going through any
     * provider.
     */
    public static DeviceAttrPresenter newDeviceAttrPresenter(BLEndpointDataManager BLEndpointDataManager, BLRoomDataManager roomDataManager) {
        return new DeviceAttrPresenter(BLEndpointDataManager, roomDataManager);
    }
}
