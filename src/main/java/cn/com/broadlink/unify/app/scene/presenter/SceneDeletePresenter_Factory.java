/*
 * Supplies SceneDeletePresenter instances for Dagger injection, taking a BLSceneDataManager from
 * the stored provider each time get is called.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class SceneDeletePresenter_Factory implements Provider<SceneDeletePresenter> {
    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public SceneDeletePresenter_Factory(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        this.sceneDataManagerProvider = sceneDataManagerProvider;
    }

    @Override
    public SceneDeletePresenter get() {
        // Builds a fresh presenter on every call; nothing here caches an instance.
        return newSceneDeletePresenter(sceneDataManagerProvider.get());
    }

    public static SceneDeletePresenter_Factory create(Provider<BLSceneDataManager> sceneDataManagerProvider) {
        return new SceneDeletePresenter_Factory(sceneDataManagerProvider);
    }

    /**
     * Static helper that constructs the presenter directly from an already resolved data manager.
     */
    public static SceneDeletePresenter newSceneDeletePresenter(BLSceneDataManager sceneDataManager) {
        return new SceneDeletePresenter(sceneDataManager);
    }
}
