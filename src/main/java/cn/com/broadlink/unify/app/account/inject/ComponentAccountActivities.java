/*
 * Lists, as parameterless abstract methods, the 26 activities of the account module that each get
 * their own injector; each method names an activity only through its return type. Every method
 * here has a companion class in this package, named ComponentAccountActivities_ followed by the
 * method name with its first letter capitalized. That companion declares a subcomponent whose
 * Builder is typed to the returned activity, plus a method that exposes that Builder as an
 * AndroidInjector factory. The pairing is visible only through these names, so a method and its
 * companion change together.
 */
package cn.com.broadlink.unify.app.account.inject;

import cn.com.broadlink.unify.app.account.activity.AccountBoundEmailActivity;
import cn.com.broadlink.unify.app.account.activity.AccountBoundPhoneActivity;
import cn.com.broadlink.unify.app.account.activity.AccountBoundVerifyCodeActivity;
import cn.com.broadlink.unify.app.account.activity.AccountFastLoginInputVCodeActivity;
import cn.com.broadlink.unify.app.account.activity.AccountFastVerfiCodeActivitiy;
import cn.com.broadlink.unify.app.account.activity.AccountInfoActivity;
import cn.com.broadlink.unify.app.account.activity.AccountInputPwdVerifyActivity;
import cn.com.broadlink.unify.app.account.activity.AccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.AccountModifyPwdActivity;
import cn.com.broadlink.unify.app.account.activity.AccountNicknameEditActivity;
import cn.com.broadlink.unify.app.account.activity.AccountPasswordInputActivity;
import cn.com.broadlink.unify.app.account.activity.AccountResetPasswordActivity;
import cn.com.broadlink.unify.app.account.activity.AccountSignUpInputAccountActivity;
import cn.com.broadlink.unify.app.account.activity.AccountThreePartyActivity;
import cn.com.broadlink.unify.app.account.activity.BindThirdAccountActivity;
import cn.com.broadlink.unify.app.account.activity.BroadlinkAccountLoginActivity;
import cn.com.broadlink.unify.app.account.activity.ChangeServerActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountTipActivity;
import cn.com.broadlink.unify.app.account.activity.DestroyAccountVerifyCodeActivity;
import cn.com.broadlink.unify.app.account.activity.GoogleAppFlipActivity;
import cn.com.broadlink.unify.app.account.activity.PrivacyTermWithdrawActivity;
import cn.com.broadlink.unify.app.account.activity.SelectServerActivity;
import cn.com.broadlink.unify.app.account.activity.bwp.BwpFamilySelectActivity;
import cn.com.broadlink.unify.app.account.activity.bwp.BwpLinkSelectDeviceActivity;
import cn.com.broadlink.unify.app.account.activity.bwp.BwpRoomSelectActivity;

/**
 * Holds no state and no implemented methods; it serves only as a list of activity types.
 */
public abstract class ComponentAccountActivities {

    /**
     * Its companion, ComponentAccountActivities_AccountBoundEmailActivity, takes its name from
     * this method.
     */
    public abstract AccountBoundEmailActivity accountBoundEmailActivity();

    public abstract AccountBoundPhoneActivity accountBoundPhoneActivity();

    public abstract AccountFastLoginInputVCodeActivity accountFastLoginInputVCodeActivity();

    public abstract AccountInfoActivity accountInfoActivity();

    public abstract AccountInputPwdVerifyActivity accountInputPwdVerifyActivity();

    public abstract AccountLoginActivity accountLoginActivity();

    public abstract AccountModifyPwdActivity accountModifyPwdActivity();

    public abstract AccountNicknameEditActivity accountNicknameEditActivity();

    public abstract AccountPasswordInputActivity accountPasswordInputActivity();

    public abstract AccountResetPasswordActivity accountResetPasswordActivity();

    public abstract AccountSignUpInputAccountActivity accountSignUpInputAccountActivity();

    public abstract AccountThreePartyActivity accountThreePartyActivity();

    /**
     * The companion class ComponentAccountActivities_AccountFastVerfiCodeActivitiy copies this
     * method name exactly.
     */
    public abstract AccountFastVerfiCodeActivitiy accountFastVerfiCodeActivitiy();

    public abstract BindThirdAccountActivity bindThirdAccountActivity();

    public abstract AccountBoundVerifyCodeActivity accountBoundVerifyCodeActivity();

    /**
     * The method name differs from the return type BroadlinkAccountLoginActivity, and its
     * companion class, ComponentAccountActivities_BroadlinkLoginActivity, follows the method name.
     */
    public abstract BroadlinkAccountLoginActivity broadlinkLoginActivity();

    /**
     * Along with bwpRoomSelectActivity and bwpLinkSelectDeviceActivity, this returns a type from
     * the activity.bwp subpackage rather than from activity.
     */
    public abstract BwpFamilySelectActivity bwpFamilySelectActivity();

    public abstract BwpRoomSelectActivity bwpRoomSelectActivity();

    public abstract GoogleAppFlipActivity googleAppFlipActivity();

    /**
     * SelectServerActivity and ChangeServerActivity, declared next, each get a separate companion
     * and subcomponent.
     */
    public abstract SelectServerActivity selectServerActivity();

    public abstract ChangeServerActivity changeServerActivity();

    public abstract BwpLinkSelectDeviceActivity bwpLinkSelectDeviceActivity();

    public abstract PrivacyTermWithdrawActivity privacyTermWithdrawActivity();

    /**
     * The three destroy-account activities are declared in verify-code, main, tip order, and each
     * has its own companion class.
     */
    public abstract DestroyAccountVerifyCodeActivity destroyAccountVerifyCodeActivity();

    public abstract DestroyAccountActivity destroyAccountActivity();

    public abstract DestroyAccountTipActivity destroyAccountTipActivity();

}
