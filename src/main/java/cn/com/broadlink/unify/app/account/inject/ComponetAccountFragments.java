/*
 * Lists the account module's login fragments as parameterless abstract methods, one per method, in
 * the same shape as the activity list in ComponentAccountActivities.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.fragment.AccountLoginFragment;
import cn.com.broadlink.unify.app.account.fragment.BroadlinkLoginByPasswordFragment;
import cn.com.broadlink.unify.app.account.fragment.BroadlinkLoginByPasswordFragment;
import cn.com.broadlink.unify.app.account.fragment.BroadlinkPhoneLoginFragment;
import cn.com.broadlink.unify.app.account.fragment.ThirdAccountLoginFragment;

public abstract class ComponetAccountFragments {

    /**
     * Its companion, ComponetAccountFragments_AccountLoginFragment, is named after this method,
     * following the same pattern as the activities.
     */
    public abstract AccountLoginFragment accountLoginFragment();

    public abstract BroadlinkLoginByPasswordFragment broadlinkEmailLoginFragment();

    public abstract BroadlinkPhoneLoginFragment broadlinkPhoneLoginFragment();

    public abstract ThirdAccountLoginFragment thirdAccountLoginFragment();

    public abstract BroadlinkLoginByPasswordFragment broadlinkLoginByPasswordFragment();
}
