/*
 * MVP view contract for a device group attribute screen: the presenter can open device selection
 * with product info and a did list, report a successful endpoint deletion, and get the screen's
 * progress dialog.
 */
package cn.com.broadlink.unify.app.device_group.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.ArrayList;

public interface IDeviceGroupAttrView extends IBaseMvpView {

    void toDeviceSelectPage(ArrayList<BLProductInfo> productInfos, ArrayList<String> mDidList);

    void onDeleteEndpointSucc();

    BLProgressDialog getProgressDialog();
}
