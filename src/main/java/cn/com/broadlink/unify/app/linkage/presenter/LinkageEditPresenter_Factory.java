/*
 * Supplies LinkageEditPresenter instances through javax.inject. get() builds a new presenter on
 * every call, taking the manager from the wrapped provider at that moment. create wraps a
 * provider, and newLinkageEditPresenter builds a presenter from a manager directly. Nothing is
 * cached, so every call yields a separate presenter.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import javax.inject.Provider;

public final class LinkageEditPresenter_Factory implements Provider<LinkageEditPresenter> {
  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public LinkageEditPresenter_Factory(Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public LinkageEditPresenter get() {
    return new LinkageEditPresenter(bliftttManagerProvider.get());
  }

  public static LinkageEditPresenter_Factory create(
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new LinkageEditPresenter_Factory(bliftttManagerProvider);
  }

  public static LinkageEditPresenter newLinkageEditPresenter(BLIFTTTManager bliftttManager) {
    return new LinkageEditPresenter(bliftttManager);
  }
}
