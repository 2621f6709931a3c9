/*
 * Declares callbacks on a progress-dialog view that deliver one user's info and report success in
 * adding a device.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface IDeviceShareInfoView extends IProgressDialogMvpView {

    void onGetUserInfoSuccess(BLGetUserInfoResult.UserInfo userInfo);

    void addDeviceSuccess();
}
