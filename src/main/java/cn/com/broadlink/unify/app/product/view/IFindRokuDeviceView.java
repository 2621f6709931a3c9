/*
 * Progress-dialog view for Roku discovery: it takes the discovered list and one device's details
 * with an email, while deviceExit takes an IRDeviceInfo.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import roku.discovery.model.DeviceInfo;

import java.util.List;

public interface IFindRokuDeviceView extends IProgressDialogMvpView {

    void notifyDataSetChanged(List<DeviceInfo> dataList);

    void deviceInfo(DeviceInfo deviceInfo, String email);

    void deviceExit(IRDeviceInfo deviceInfo);
}
