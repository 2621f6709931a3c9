/*
 * Declares callbacks for a device sharing screen: the loaded list of user info, load failure, an
 * empty result, and removal of a user by ID.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface IDeviceShareView extends IBaseMvpView {

    void loadUserInfoSuccess(List<BLGetUserInfoResult.UserInfo> userInfos);

    void loadUserInfoFail();

    void userInfoEmpty();

    void removeUserSuccess(String userId);
}
