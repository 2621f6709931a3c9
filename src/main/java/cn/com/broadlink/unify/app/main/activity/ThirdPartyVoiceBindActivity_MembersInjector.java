/*
 * Copies a BLEndpointDataManager and a SkillApp2AppAccountLinkingPresenter into the matching
 * public fields of a ThirdPartyVoiceBindActivity. injectMembers takes one value from each provider
 * and passes it to the static setters, which can also be called on their own.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.main.presenter.SkillApp2AppAccountLinkingPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThirdPartyVoiceBindActivity_MembersInjector implements MembersInjector<ThirdPartyVoiceBindActivity> {
  public final Provider<BLEndpointDataManager> mBlEndpointMangaerProvider;

  public final Provider<SkillApp2AppAccountLinkingPresenter>
      mSkillApp2AppAccountLinkingPresenterProvider;

  public ThirdPartyVoiceBindActivity_MembersInjector(
      Provider<BLEndpointDataManager> mBlEndpointMangaerProvider,
      Provider<SkillApp2AppAccountLinkingPresenter> mSkillApp2AppAccountLinkingPresenterProvider) {
    this.mBlEndpointMangaerProvider = mBlEndpointMangaerProvider;
    this.mSkillApp2AppAccountLinkingPresenterProvider = mSkillApp2AppAccountLinkingPresenterProvider;
  }

  /**
   * The factory only wraps the two providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ThirdPartyVoiceBindActivity> create(
      Provider<BLEndpointDataManager> mBlEndpointMangaerProvider,
      Provider<SkillApp2AppAccountLinkingPresenter> mSkillApp2AppAccountLinkingPresenterProvider) {
    return new ThirdPartyVoiceBindActivity_MembersInjector(mBlEndpointMangaerProvider, mSkillApp2AppAccountLinkingPresenterProvider);
  }

  /**
   * Calls get() on each provider once per injection, so whether two activities share an instance
   * depends on the provider. The endpoint manager is set first, then the presenter.
   */
  @Override
  public void injectMembers(ThirdPartyVoiceBindActivity instance) {
    injectMBlEndpointMangaer(instance, mBlEndpointMangaerProvider.get());
    injectMSkillApp2AppAccountLinkingPresenter(instance, mSkillApp2AppAccountLinkingPresenterProvider.get());
  }

  /**
   * Assigns the field directly, which requires the activity's field to be accessible from this
   * class.
   */
  public static void injectMBlEndpointMangaer(ThirdPartyVoiceBindActivity instance,
      BLEndpointDataManager mBlEndpointMangaer) {
    instance.mBlEndpointMangaer = mBlEndpointMangaer;
  }

  public static void injectMSkillApp2AppAccountLinkingPresenter(
      ThirdPartyVoiceBindActivity instance,
      SkillApp2AppAccountLinkingPresenter mSkillApp2AppAccountLinkingPresenter) {
    instance.mSkillApp2AppAccountLinkingPresenter = mSkillApp2AppAccountLinkingPresenter;
  }
}
