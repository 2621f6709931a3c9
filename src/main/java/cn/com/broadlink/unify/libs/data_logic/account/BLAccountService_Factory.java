package cn.com.broadlink.unify.libs.data_logic.account;

import i.a.a;

/**
 * Stateless factory shared through INSTANCE. get() builds a new BLAccountService on every call,
 * and nothing is cached.
 */
public final class BLAccountService_Factory implements a {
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
