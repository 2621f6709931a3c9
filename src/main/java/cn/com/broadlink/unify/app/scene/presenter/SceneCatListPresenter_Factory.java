/*
 * Supplies SceneCatListPresenter instances for Dagger injection, taking a BLSceneDataManager from
 * the stored provider on every get call.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneCatListPresenter_Factory implements Provider<SceneCatListPresenter> {
    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public SceneCatListPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        this.sceneDataManagerProvider = sceneDataManagerProvider;
    }

    @Override
    public SceneCatListPresenter get() {
        // A new presenter is created on each call; any reuse must come from the provider or the
        // component.
        return newSceneCatListPresenter(sceneDataManagerProvider.get());
    }

    public static SceneCatListPresenter_Factory create(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        return new SceneCatListPresenter_Factory(sceneDataManagerProvider);
    }

    /**
     * Static helper that constructs the presenter from an already resolved data manager.
     */
    public static SceneCatListPresenter newSceneCatListPresenter(BLSceneDataManager sceneDataManager) {
        return new SceneCatListPresenter(sceneDataManager);
    }
}
