/*
 * Chooses how to start adding a selected product, based on the first configuration method it
 * lists, and tells the view which flow to open. Before dispatching, it resets the shared
 * ConfigMethodSwitcher and records the target did, the first method and the product there. Methods
 * that need a gateway only proceed when supportGatewayList finds a suitable gateway among the
 * current family's endpoints.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLArrayUtils;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.product.view.IAddDeviceProductListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceProductListPresenter extends IBasePresenter<IAddDeviceProductListMvpView> {

    public void addDevice(AddDeviceProductInfo mData) {
        // Adds without a target did, so the switcher records null.
        addDevice(mData, null);
    }

    public void addDevice(AddDeviceProductInfo mData, String did) {

        // An empty method list ends here with unSupportedAdd. Everything below uses only the first
        // method.
        if (mData.getConfigmethod().isEmpty()) {
            getMvpView().unSupportedAdd(mData);
            return;
        }
        AddDeviceConfigInfo firstConfigInfo = mData.getConfigmethod().get(0);
        int configmethodname = firstConfigInfo.getConfigmethodname();
        // clear() runs first so values from an earlier add attempt do not carry into this one.
        ConfigMethodSwitcher.INSTANCE.clear().setConfigDid(did).setFirstMethod(configmethodname)
                                     .setAddProductInfo(mData);

        if (configmethodname == 6 || configmethodname == 1 || configmethodname == 7 || configmethodname == 0 || configmethodname == 2
        ) {
            //Wi-Fi configuration methods
            getMvpView().toAddWiFiDevice(mData);
        } else if (configmethodname == 3 || configmethodname == 4) {
            // Methods 3 and 4 both need a gateway. If none is found, the view gets
            // unSupportedGateway and neither flow starts. With at least one gateway, method 3
            // opens the whitelist flow and method 4 opens the sub-device flow with the list.
            ArrayList<BLEndpointInfo> bleEndpointInfoList = supportGatewayList(mData);
            if (bleEndpointInfoList.isEmpty()) {
                getMvpView().unSupportedGateway(mData);
                return;
            }
            if (configmethodname == 3) {
                getMvpView().toAddWhitList(mData);
            } else {
                getMvpView().toAddSubDevice(mData, bleEndpointInfoList);
            }
        } else {
            // Any other method number, for example 5, is treated as unsupported.
            getMvpView().unSupportedAdd(mData);
        }
    }

    /**
     * Collects the family endpoints that can host this product as a sub-device. An endpoint
     * qualifies when it has no gateway id of its own, its pid is not in the first method's
     * unsupported-pid list, its profile marks it as a gateway, and its protocol contains the
     * method's sub-device protocol. Like addDevice, it reads only the first configuration method.
     */
    public ArrayList<BLEndpointInfo> supportGatewayList(AddDeviceProductInfo mData) {
        AddDeviceConfigInfo firstConfigInfo = mData.getConfigmethod().get(0);
        ArrayList<BLEndpointInfo> bleEndpointInfoList = new ArrayList<>();
        List<BLEndpointInfo> familyEndpointList = HomeFamilyDataModel.getInstance().getEndpointList();
        // The loop runs over a copy of the list that HomeFamilyDataModel returns, not over that
        // list itself.
        ArrayList<BLEndpointInfo> familyEndpointListCopy = new ArrayList<>(familyEndpointList);
        for (BLEndpointInfo endpointInfo : familyEndpointListCopy) {
            if (TextUtils.isEmpty(endpointInfo.getGatewayId()) && (BLArrayUtils.isEmpty(firstConfigInfo.getNotsupportedgwpid()) || !firstConfigInfo.getNotsupportedgwpid()
                           .contains(endpointInfo.getProductId()))) {
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(endpointInfo.getProductId());
                // The sub-device protocol number is converted to a String before the contains
                // check.
                if (!EndpointProfileTools.isGetway(productProfileInfo) || !productProfileInfo.getProtocol()
                                                                                             .contains(String.valueOf(
                                                                                                     firstConfigInfo.getSubdevprotocol()))) {
                    continue;
                }
                bleEndpointInfoList.add(endpointInfo);
            }
        }
        return bleEndpointInfoList;
    }
}
