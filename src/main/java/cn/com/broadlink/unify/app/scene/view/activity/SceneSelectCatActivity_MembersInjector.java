/*
 * Fills the two presenter fields of a SceneSelectCatActivity from Dagger providers. A caller
 * builds the injector with create or the constructor, passing one provider per presenter, and then
 * calls injectMembers on an activity. Each call asks both providers for an instance and writes it
 * straight into the activity's public field through the static inject methods. Those methods can
 * also be called on their own to set a single field.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneCatListPresenter;
import cn.com.broadlink.unify.app.scene.presenter.ScenePropertyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneSelectCatActivity_MembersInjector implements MembersInjector<SceneSelectCatActivity> {
  public final Provider<SceneCatListPresenter> mSceneCatListPresenterProvider;

  public final Provider<ScenePropertyPresenter> mPropertyPresenterProvider;

  public SceneSelectCatActivity_MembersInjector(
      Provider<SceneCatListPresenter> mSceneCatListPresenterProvider,
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    this.mSceneCatListPresenterProvider = mSceneCatListPresenterProvider;
    this.mPropertyPresenterProvider = mPropertyPresenterProvider;
  }

  public static MembersInjector<SceneSelectCatActivity> create(
      Provider<SceneCatListPresenter> mSceneCatListPresenterProvider,
      Provider<ScenePropertyPresenter> mPropertyPresenterProvider) {
    return new SceneSelectCatActivity_MembersInjector(mSceneCatListPresenterProvider, mPropertyPresenterProvider);
  }

  @Override
  public void injectMembers(SceneSelectCatActivity instance) {
    // The category list presenter is set before the property presenter. Each get() is called once
    // per injectMembers call, so whether two activities share an instance depends on how the
    // provider is bound.
    injectMSceneCatListPresenter(instance, mSceneCatListPresenterProvider.get());
    injectMPropertyPresenter(instance, mPropertyPresenterProvider.get());
  }

  public static void injectMSceneCatListPresenter(SceneSelectCatActivity instance,
      SceneCatListPresenter mSceneCatListPresenter) {
    // Direct field assignment only works because the activity's field is public and in reach of
    // this class.
    instance.mSceneCatListPresenter = mSceneCatListPresenter;
  }

  public static void injectMPropertyPresenter(SceneSelectCatActivity instance,
      ScenePropertyPresenter mPropertyPresenter) {
    instance.mPropertyPresenter = mPropertyPresenter;
  }
}
