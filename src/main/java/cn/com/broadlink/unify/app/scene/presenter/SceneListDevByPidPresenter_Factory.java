/*
 * Supplies SceneListDevByPidPresenter instances through javax.inject.Provider, keeping a provider
 * for the endpoint data manager that is resolved again on each get().
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class SceneListDevByPidPresenter_Factory implements Provider<SceneListDevByPidPresenter> {
  public final Provider<BLEndpointDataManager> dataManagerProvider;

  public SceneListDevByPidPresenter_Factory(Provider<BLEndpointDataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SceneListDevByPidPresenter get() {
    // Every call builds a new presenter; whether the data manager is shared depends on what
    // dataManagerProvider returns.
    return newSceneListDevByPidPresenter(dataManagerProvider.get());
  }

  public static SceneListDevByPidPresenter_Factory create(
      Provider<BLEndpointDataManager> dataManagerProvider) {
    return new SceneListDevByPidPresenter_Factory(dataManagerProvider);
  }

  /**
   * Builds a presenter from an already resolved data manager.
   */
  public static SceneListDevByPidPresenter newSceneListDevByPidPresenter(
      BLEndpointDataManager dataManager) {
    return new SceneListDevByPidPresenter(dataManager);
  }
}
