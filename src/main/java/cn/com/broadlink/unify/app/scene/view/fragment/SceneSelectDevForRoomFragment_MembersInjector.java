/*
 * Dagger members injector for the scene device fragment: it takes the presenter from the Provider
 * given at creation and writes it straight into the fragment's public mListPwrDevPresenter field.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import cn.com.broadlink.unify.app.scene.presenter.SceneListPwrDevPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SceneSelectDevForRoomFragment_MembersInjector implements MembersInjector<SceneSelectDevForRoomFragment> {
  public final Provider<SceneListPwrDevPresenter> mListPwrDevPresenterProvider;

  public SceneSelectDevForRoomFragment_MembersInjector(
      Provider<SceneListPwrDevPresenter> mListPwrDevPresenterProvider) {
    this.mListPwrDevPresenterProvider = mListPwrDevPresenterProvider;
  }

  public static MembersInjector<SceneSelectDevForRoomFragment> create(
      Provider<SceneListPwrDevPresenter> mListPwrDevPresenterProvider) {
    return new SceneSelectDevForRoomFragment_MembersInjector(mListPwrDevPresenterProvider);
  }

  @Override
  public void injectMembers(SceneSelectDevForRoomFragment instance) {
    // Calls get once per injected instance; whether each fragment receives a new presenter depends
    // on the provider's scope.
    injectMListPwrDevPresenter(instance, mListPwrDevPresenterProvider.get());
  }

  // Static, so the field can also be set without an injector instance; the direct assignment needs
  // the field to be non-private.
  public static void injectMListPwrDevPresenter(SceneSelectDevForRoomFragment instance,
      SceneListPwrDevPresenter mListPwrDevPresenter) {
    instance.mListPwrDevPresenter = mListPwrDevPresenter;
  }
}
