/*
 * Declares callbacks for a shared device's attribute screen: the endpoint deletion result, one
 * user's loaded info, and access to a progress dialog supplied by the screen.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IShareDeviceAttrView extends IBaseMvpView {

    void onDeleteEndpointResult(BaseResult baseResult);

    void loadUserInfoComplete(BLGetUserInfoResult.UserInfo userInfo);

    BLProgressDialog progressDialog();
}
