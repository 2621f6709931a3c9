/*
 * View contract for picking a group product type: the presenter renders a DeviceGroupProductData
 * list, reports per-product load error, success or no match, and shows or hides a loading
 * indicator.
 */
package cn.com.broadlink.unify.app.device_group.view;

import cn.com.broadlink.unify.app.device_group.data.DeviceGroupProductData;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

import java.util.List;

public interface IGroupTypeView extends IBaseMvpView {

    void updateView(List<DeviceGroupProductData> dataList);

    void getProductListError(DeviceGroupProductData productData);

    void getProductListSuccess(DeviceGroupProductData productData);

    void getProductNoMatch(DeviceGroupProductData productData);

    void showLoading();

    void dismissLoading();
}
