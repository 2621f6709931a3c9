/*
 * View contract that a presenter drives: it pushes a list of DeviceGroupSelectData to render,
 * passes a parent BLDNADevice with its product through onVirtulDid, and signals a successful
 * endpoint update, with progress-dialog handling inherited from IProgressDialogMvpView.
 */
package cn.com.broadlink.unify.app.device_group.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupSelectData;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.List;

public interface IGroupDevListSelectMvpView extends IProgressDialogMvpView {

    void updateView(List<DeviceGroupSelectData> dataList);

    void onVirtulDid(BLDNADevice parentDevice, BLProductInfo product);

    void onUpdateEndpointSuc();
}
