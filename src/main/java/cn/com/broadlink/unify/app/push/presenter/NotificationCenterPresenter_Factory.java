/*
 * Lets Dagger build NotificationCenterPresenter. The factory keeps one provider per constructor
 * argument, and get() pulls one value from each and constructs a new presenter on every call.
 * create builds the factory from the two providers. newNotificationCenterPresenter calls the
 * constructor directly with ready-made managers and uses no provider.
 */
package cn.com.broadlink.unify.app.push.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class NotificationCenterPresenter_Factory implements Provider<NotificationCenterPresenter> {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public final Provider<BLRoomDataManager> roomDataManagerProvider;

    public NotificationCenterPresenter_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider,
                                               Provider<BLRoomDataManager> roomDataManagerProvider) {
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.roomDataManagerProvider = roomDataManagerProvider;
    }

    @Override
    public NotificationCenterPresenter get() {
        // The endpoint manager comes first, in the order of the constructor's parameters.
        return new NotificationCenterPresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get());
    }

    public static NotificationCenterPresenter_Factory create(Provider<BLEndpointDataManager> endpointDataManagerProvider,
                                                             Provider<BLRoomDataManager> roomDataManagerProvider) {
        // Only stores the providers; nothing is fetched from them until get() is called.
        return new NotificationCenterPresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
    }

    /**
     * Proxies {@link NotificationCenterPresenter#NotificationCenterPresenter(BLEndpointDataManager, BLRoomDataManager)}.
     */
    public static NotificationCenterPresenter newNotificationCenterPresenter(BLEndpointDataManager arg0, BLRoomDataManager arg1) {
        return new NotificationCenterPresenter(arg0, arg1);
    }
}
