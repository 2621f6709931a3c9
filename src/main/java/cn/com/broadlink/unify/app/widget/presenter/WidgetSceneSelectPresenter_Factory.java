/*
 * Supplies WidgetSceneSelectPresenter instances to dependency injection through
 * javax.inject.Provider. It keeps one provider for each presenter constructor argument. Each get()
 * pulls a value from every provider and passes them in constructor order. No presenter is cached,
 * so each get() returns a new one. create wraps five providers into a factory, and
 * newWidgetSceneSelectPresenter builds a presenter directly from ready values.
 */
package cn.com.broadlink.unify.app.widget.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

/**
 * Implements the raw Provider type; get() narrows its return type to WidgetSceneSelectPresenter.
 */
public final class WidgetSceneSelectPresenter_Factory implements Provider {
    public final Provider<BLFamilyDataManager> familyDataManagerProvider;

    public final Provider<BLRoomDataManager> roomDataManagerProvider;

    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public final Provider<BLIFTTTManager> bliftttManagerProvider;

    public WidgetSceneSelectPresenter_Factory(
            Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLRoomDataManager> roomDataManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider,
            Provider<BLSceneDataManager> sceneDataManagerProvider,
            Provider<BLIFTTTManager> bliftttManagerProvider) {
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.roomDataManagerProvider = roomDataManagerProvider;
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.sceneDataManagerProvider = sceneDataManagerProvider;
        this.bliftttManagerProvider = bliftttManagerProvider;
    }

    @Override
    public WidgetSceneSelectPresenter get() {
        // Arguments go in the constructor's order: family, room, endpoint, scene, IFTTT. Whether
        // the managers are shared between presenters depends only on how their own providers are
        // scoped.
        return new WidgetSceneSelectPresenter(familyDataManagerProvider.get(),
                roomDataManagerProvider.get(), endpointDataManagerProvider.get(),
                sceneDataManagerProvider.get(), bliftttManagerProvider.get());
    }

    /**
     * Static entry point that builds a factory from the five providers without calling any of
     * them.
     */
    public static WidgetSceneSelectPresenter_Factory create(
            Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLRoomDataManager> roomDataManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider,
            Provider<BLSceneDataManager> sceneDataManagerProvider,
            Provider<BLIFTTTManager> bliftttManagerProvider) {
        return new WidgetSceneSelectPresenter_Factory(familyDataManagerProvider, roomDataManagerProvider, endpointDataManagerProvider, sceneDataManagerProvider, bliftttManagerProvider);
    }

    /**
     * Bypasses the providers and passes already-resolved managers straight to the constructor.
     */
    public static WidgetSceneSelectPresenter newWidgetSceneSelectPresenter(
            BLFamilyDataManager familyDataManager, BLRoomDataManager roomDataManager,
            BLEndpointDataManager endpointDataManager, BLSceneDataManager sceneDataManager,
            BLIFTTTManager ifttdManager) {
        return new WidgetSceneSelectPresenter(familyDataManager, roomDataManager, endpointDataManager, sceneDataManager, ifttdManager);
    }
}
