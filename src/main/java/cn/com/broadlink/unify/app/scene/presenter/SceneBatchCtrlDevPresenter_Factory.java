/*
 * Supplies SceneBatchCtrlDevPresenter instances for Dagger injection, pulling a BLSceneDataManager
 * from the stored provider each time a presenter is requested.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneBatchCtrlDevPresenter_Factory implements Provider<SceneBatchCtrlDevPresenter> {
    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public SceneBatchCtrlDevPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        this.sceneDataManagerProvider = sceneDataManagerProvider;
    }

    @Override
    public SceneBatchCtrlDevPresenter get() {
        // Each call constructs a new presenter; no instance is cached, so any scoping must come
        // from the provider or the component.
        return newSceneBatchCtrlDevPresenter(sceneDataManagerProvider.get());
    }

    public static SceneBatchCtrlDevPresenter_Factory create(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        return new SceneBatchCtrlDevPresenter_Factory(sceneDataManagerProvider);
    }

    /**
     * Static constructor helper so the presenter can be built directly with an already resolved
     * data manager.
     */
    public static SceneBatchCtrlDevPresenter newSceneBatchCtrlDevPresenter(BLSceneDataManager sceneDataManager) {
        return new SceneBatchCtrlDevPresenter(sceneDataManager);
    }
}
