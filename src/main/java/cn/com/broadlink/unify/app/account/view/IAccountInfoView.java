package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * The account information screen: phone and e-mail, avatar, e-mail marketing choice and bound third-party accounts.
 */
public interface IAccountInfoView extends IProgressDialogMvpView {

    /** The cloud no longer accepts the stored session; the user must log in again. */
    void loginSessionInval();

    /** The account information could not be read. */
    void onGetInfoError();

    void onGetPhoneAndEmailSucc(BLGetUserPhoneAndEmailResult result);

    /** Whether the user takes marketing e-mails. */
    void onGetEmailMarketStatus(boolean marketStatus);

    /** Changing the marketing e-mail choice failed; marketStatus is the choice to show again. */
    void onRevertEmailStatus(boolean marketStatus);

    /** The user information (nickname, avatar) was refreshed. */
    void onGetUserInfoSucc();

    void onModifyUserIconResult(BLModifyUserIconResult result);

    /** The third-party accounts bound to this account. */
    void getUserThreePartyInfoResult(BLBindInfoResult result);
}
