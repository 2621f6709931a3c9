/*
 * Declares callbacks for choosing a device group: the loaded list of product profile group
 * entries, a loading dialog with a message, its dismissal, and success after the group info is
 * modified.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import java.util.List;

public interface IDeviceGroupListSetMvpView extends IBaseMvpView {

    void onLoadDeviceGroupSuccess(List<BLProductProfileInfo.GroupInfo> deviceGroupList);

    void showLoadingDialog(String message);

    void onModifyGroupInfoSuccess();

    void dismissDialog();
}
