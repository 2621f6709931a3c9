/*
 * Gives the sub-device list screen the endpoints that the endpoint data manager lists under one
 * gateway id. It keeps no state beyond that manager.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

public class SubDeviceListPresenter extends IBasePresenter<IBaseMvpView> {

    public BLEndpointDataManager mBLEndpointDataManager;

    public SubDeviceListPresenter(BLEndpointDataManager blEndpointDataManager) {
        mBLEndpointDataManager = blEndpointDataManager;
    }

    /**
     * Passes `endpintId` straight to `endpointListForGeteway` and returns its list unchanged.
     */
    public List<BLEndpointInfo> getSubEndpintInfos(String endpintId){
        return mBLEndpointDataManager.endpointListForGeteway(endpintId);
    }
}
