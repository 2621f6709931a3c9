/*
 * Supplies BLAccountService instances through one shared stateless provider: create returns the
 * single INSTANCE, and each get call builds a new service through newBLAccountService.
 */
package cn.com.broadlink.unify.libs.data_logic.account;

import javax.inject.Provider;

public final class BLAccountService_Factory implements Provider<BLAccountService> {
    public static final BLAccountService_Factory INSTANCE = new BLAccountService_Factory();

    public static BLAccountService_Factory create() {
        return INSTANCE;
    }
    @Override
    public BLAccountService get() {
        return newBLAccountService();
    }
    public static BLAccountService newBLAccountService() {
        return new BLAccountService();
    }
}
