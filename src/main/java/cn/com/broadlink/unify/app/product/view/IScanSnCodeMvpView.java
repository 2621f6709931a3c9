/*
 * Progress-dialog view for serial code scanning. A good scan delivers the raw scanned text with
 * both the service's product info and the local product record; otherwise the invalid-code or
 * network-error callback is used.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;

public interface IScanSnCodeMvpView extends IProgressDialogMvpView {

    void onGetSnInfo(String scanData, SNResult.ProductInfo productInfo, BLProductInfo blProductInfo);

    void invalidQrCode();

    void errorNetwork(BaseResult result);
}
