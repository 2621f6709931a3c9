/*
 * Supplies HomeScenePresenter instances through javax.inject.Provider, pulling both data managers
 * from their own providers. get builds a fresh presenter on each call and asks each provider
 * again, so whether the managers are shared depends on those providers. create wraps a pair of
 * providers in a new factory, and newHomeScenePresenter builds a presenter directly from managers
 * already in hand.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class HomeScenePresenter_Factory implements Provider<HomeScenePresenter> {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public final Provider<BLRoomDataManager> roomDataManagerProvider;

    public HomeScenePresenter_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider,
                                      Provider<BLRoomDataManager> roomDataManagerProvider) {
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.roomDataManagerProvider = roomDataManagerProvider;
    }

    @Override
    public HomeScenePresenter get() {
        // Argument order follows the presenter constructor: endpoint manager first, then room
        // manager.
        return new HomeScenePresenter(
                endpointDataManagerProvider.get(), roomDataManagerProvider.get());
    }

    public static HomeScenePresenter_Factory create(
            Provider<BLEndpointDataManager> endpointDataManagerProvider,
            Provider<BLRoomDataManager> roomDataManagerProvider) {
        return new HomeScenePresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
    }

    /**
     * Proxies {@link HomeScenePresenter#HomeScenePresenter(BLEndpointDataManager, BLRoomDataManager)}.
     */
    public static HomeScenePresenter newHomeScenePresenter(
            BLEndpointDataManager arg0, BLRoomDataManager arg1) {
        return new HomeScenePresenter(arg0, arg1);
    }
}
