/*
 * Product info screen that gets the cached product record and the network result in one call, or
 * onFail.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

public interface IProductInfoView extends IProgressDialogMvpView {

    void onProductInfo(BLProductInfo cacheData, AddDeviceProductInfo netData);

    void onFail();
}
