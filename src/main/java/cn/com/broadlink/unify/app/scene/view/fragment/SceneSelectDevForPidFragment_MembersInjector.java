/*
 * Fills SceneSelectDevForPidFragment's presenter and room data manager fields from two Dagger
 * providers. injectMembers takes one value from each provider per call and assigns it directly to
 * the matching public field through the static inject methods.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import cn.com.broadlink.unify.app.scene.presenter.SceneListDevByPidPresenter;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneSelectDevForPidFragment_MembersInjector implements MembersInjector<SceneSelectDevForPidFragment> {
  public final Provider<SceneListDevByPidPresenter> mListPwrDevPresenterProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public SceneSelectDevForPidFragment_MembersInjector(
      Provider<SceneListDevByPidPresenter> mListPwrDevPresenterProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    this.mListPwrDevPresenterProvider = mListPwrDevPresenterProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
  }

  /**
   * Wraps the two providers in a new injector; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<SceneSelectDevForPidFragment> create(
      Provider<SceneListDevByPidPresenter> mListPwrDevPresenterProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    return new SceneSelectDevForPidFragment_MembersInjector(mListPwrDevPresenterProvider, mRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(SceneSelectDevForPidFragment instance) {
    // Both fields are filled before onViewCreated, which uses the presenter and passes the room
    // manager to the adapter.
    injectMListPwrDevPresenter(instance, mListPwrDevPresenterProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
  }

  public static void injectMListPwrDevPresenter(SceneSelectDevForPidFragment instance,
      SceneListDevByPidPresenter mListPwrDevPresenter) {
    instance.mListPwrDevPresenter = mListPwrDevPresenter;
  }

  public static void injectMRoomDataManager(SceneSelectDevForPidFragment instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }
}
