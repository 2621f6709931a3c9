/*
 * Supplies LinkageListPresenter instances through javax.inject. get() creates a fresh presenter on
 * every call, using the manager the wrapped provider returns at that moment. create wraps a
 * provider, and newLinkageListPresenter builds a presenter from a manager directly. No instance is
 * cached or shared.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import javax.inject.Provider;

public final class LinkageListPresenter_Factory implements Provider<LinkageListPresenter> {
  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public LinkageListPresenter_Factory(Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public LinkageListPresenter get() {
    return new LinkageListPresenter(bliftttManagerProvider.get());
  }

  public static LinkageListPresenter_Factory create(
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new LinkageListPresenter_Factory(bliftttManagerProvider);
  }

  public static LinkageListPresenter newLinkageListPresenter(BLIFTTTManager bliftttManger) {
    return new LinkageListPresenter(bliftttManger);
  }
}
