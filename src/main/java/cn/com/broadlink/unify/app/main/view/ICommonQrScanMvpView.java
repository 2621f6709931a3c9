/*
 * Callbacks a QR scan screen receives after a scanned code is resolved. The result can be product
 * data, an endpoint list, an install guide, family invitation data, a membership notice, or a
 * failure, including a network error. The interface extends the progress dialog view contract.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ResultQrFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;

import java.util.List;

public interface ICommonQrScanMvpView extends IProgressDialogMvpView {
    void invalidQrCode(String qrCode);

    void choiceScanAction(String content, SNResult.ProductInfo productInfo, InstallGuideResult installGuideInfo);

    void qrCodeProduct(String qrCode, String deviceType, String proName);

    void qrCodeEndpointInfo(String qrCode, List<ResultGetEndpointInfoListByQrCode.EndpointInfo> endpointInfoList);

    void isFamilyMember();

    void qrCodeFailure();

    void qrCodeProductInstallGuide(InstallGuideResult installGuideInfo);

    void qrCodeFamilyInfo(String qrCode, ResultQrFamilyInfo qrFamilyInfo);

    void errorNetwork(String event);
}
