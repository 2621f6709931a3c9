/*
 * Declares the callbacks for a device attribute screen: icon change success, the endpoint deletion
 * result, a profile update offer with its server version, lock completion, and access to the
 * screen's progress dialog.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IDeviceAttrMvpView extends IBaseMvpView {

    void onModifyIconSuccess();

    void onDeleteEndpointResult(BaseResult baseResult);

    void supportProfileUpdate(String profileId, BLFirmwareVersionOnServerResult.ServerVersionBean serverVersionBean);

    void onLockCompeted(boolean isLock);

    BLProgressDialog progressDialog();
}
