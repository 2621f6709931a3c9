package cn.com.broadlink.unify.libs.data_logic.account;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.sdk.BLLet;

/**
 * Starts the account SDK with the company and licence ids of the device SDK, so it must run after
 * BLEndpointAPI.init has started that SDK (and the IR code service, which then follows the
 * account's logins).
 */
public class BLAccountAPI {

    public static void init() {
        BLAccount.init(BLLet.getCompanyid(), BLLet.getLicenseId());
        BLAccount.addLoginListener(BLIRCode.getLoginListener());
    }
}
