/*
 * Builds LinkageCategoryListPresenter instances for dependency injection, asking the stored
 * provider for a BLIFTTTManager each time a presenter is created.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import javax.inject.Provider;

public final class LinkageCategoryListPresenter_Factory implements Provider<LinkageCategoryListPresenter> {
  /**
   * Queried once per get call, so each presenter receives whatever manager the provider returns
   * then.
   */
  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public LinkageCategoryListPresenter_Factory(
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public LinkageCategoryListPresenter get() {
    return new LinkageCategoryListPresenter(bliftttManagerProvider.get());
  }

  public static LinkageCategoryListPresenter_Factory create(
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    // Unlike the no-argument presenter factory, a new factory is returned for each provider.
    return new LinkageCategoryListPresenter_Factory(bliftttManagerProvider);
  }

  public static LinkageCategoryListPresenter newLinkageCategoryListPresenter(
      BLIFTTTManager bliftttManager) {
    // Builds a presenter directly from a manager, without going through a provider.
    return new LinkageCategoryListPresenter(bliftttManager);
  }
}
