/*
 * Supplies SceneBatchCtrlLampPresenter instances for Dagger injection, fetching a
 * BLSceneDataManager from the stored provider each time get is called.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneBatchCtrlLampPresenter_Factory implements Provider<SceneBatchCtrlLampPresenter> {
    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public SceneBatchCtrlLampPresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        this.sceneDataManagerProvider = sceneDataManagerProvider;
    }

    @Override
    public SceneBatchCtrlLampPresenter get() {
        // Every call returns a new presenter; nothing here keeps or reuses an earlier instance.
        return newSceneBatchCtrlLampPresenter(sceneDataManagerProvider.get());
    }

    public static SceneBatchCtrlLampPresenter_Factory create(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        return new SceneBatchCtrlLampPresenter_Factory(sceneDataManagerProvider);
    }

    /**
     * Static helper that builds the presenter directly from an already resolved data manager.
     */
    public static SceneBatchCtrlLampPresenter newSceneBatchCtrlLampPresenter(BLSceneDataManager sceneDataManager) {
        return new SceneBatchCtrlLampPresenter(sceneDataManager);
    }
}
