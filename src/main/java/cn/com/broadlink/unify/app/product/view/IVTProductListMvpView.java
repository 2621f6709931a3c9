/*
 * Progress-dialog view reporting the outcome of a VT apply request. Success delivers the device
 * and its product info, and failure delivers the failed base result.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

public interface IVTProductListMvpView extends IProgressDialogMvpView {

    void vtApplySuccess(BLDNADevice device, BLProductInfo blProductInfo);

    void vtApplyFailed(BaseResult result);
}
