/*
 * Builds SkillApp2AppAccountLinkingPresenter instances for Dagger. Each get() asks the
 * account-service provider for a service and hands it to a new presenter, so this factory never
 * caches a presenter. create() wraps a provider in a factory, and the static new method builds a
 * presenter from a service the caller already holds.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class SkillApp2AppAccountLinkingPresenter_Factory implements Provider<SkillApp2AppAccountLinkingPresenter> {
    public final Provider<BLAccountService> accountServiceProvider;

    public SkillApp2AppAccountLinkingPresenter_Factory(Provider<BLAccountService> accountServiceProvider) {
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public SkillApp2AppAccountLinkingPresenter get() {
        // Every call gives a new presenter; whether the account service is shared between them is
        // up to the provider's scope.
        return new SkillApp2AppAccountLinkingPresenter(accountServiceProvider.get());
    }

    public static SkillApp2AppAccountLinkingPresenter_Factory create(Provider<BLAccountService> accountServiceProvider) {
        return new SkillApp2AppAccountLinkingPresenter_Factory(accountServiceProvider);
    }

    /**
     * Proxies {@link SkillApp2AppAccountLinkingPresenter#SkillApp2AppAccountLinkingPresenter(BLAccountService)}.
     */
    public static SkillApp2AppAccountLinkingPresenter newSkillApp2AppAccountLinkingPresenter(BLAccountService arg0) {
        return new SkillApp2AppAccountLinkingPresenter(arg0);
    }
}
