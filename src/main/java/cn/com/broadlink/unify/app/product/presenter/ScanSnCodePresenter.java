/*
 * Turns a scanned QR code into product data. A code that passes isSnCode is reduced to its SN. The
 * SN is sent to the install-guide service on the io scheduler; if that yields a pid, a blocking
 * product-detail request follows in the same chain. Both results are packed into a Zip2Result, and
 * on the main thread the view gets either onGetSnInfo or errorNetwork, with the progress dialog
 * closed in every case.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.BLQrCodePrefixContants;
import cn.com.broadlink.unify.app.product.view.IScanSnCodeMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.common.data.Zip2Result;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ScanSnCodePresenter extends IBasePresenter<IScanSnCodeMvpView> {

    public void querySnProductInfo(String qrCode) {
        if (BLQrCodePrefixContants.isSnCode(qrCode)) {
            BLLogUtils.d("QR scan -> 扫码成功 PREFIX_PRODUCTION，result = " + qrCode);
            String snCode = qrCode.toLowerCase().replaceAll(
                    "sn://", "");
            requestProductInfo(snCode);
        } else {
            getMvpView().invalidQrCode();
        }
    }
        
    private void requestProductInfo(final String snCode) {
        // show() is called without a null check, so progressDialog() must return a dialog here.
        final BLProgressDialog progressDialog = getMvpView().progressDialog();
        progressDialog.show();
        addDisposable(getPidBySNCode(snCode)
                .map(new Function<BaseDataResult, Zip2Result<BaseDataResult, ProductInfoResult>>() {
                    @Override
                    public Zip2Result<BaseDataResult, ProductInfoResult> apply(BaseDataResult result) throws Exception {
                        Zip2Result<BaseDataResult, ProductInfoResult> zip2Result = new Zip2Result<>();
                        zip2Result.setResultA(result);
                        // The detail call runs only when the lookup succeeded and returned a
                        // non-empty pid. blockingSingle holds the io thread until it answers.
                        // resultB stays null unless the detail request succeeds.
                        if (result.isSuccess()) {
                            SNResult.ProductInfo productInfo = (SNResult.ProductInfo) result.dataInfo(SNResult.ProductInfo.class);
                            if (null != productInfo && !TextUtils.isEmpty(productInfo.getPid())) {
                                ParamGetProductDetail detail = new ParamGetProductDetail();
                                detail.setPid(productInfo.getPid());
                                ProductInfoResult blockingFirst = (ProductInfoResult)
                                        IProductService.Creater.newService(Boolean.FALSE)
                                                .productDetail(detail).blockingSingle();
                                if (blockingFirst.isSuccess()) {
                                    zip2Result.setResultB(blockingFirst);
                                }
                            }
                        }
                        return zip2Result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<Zip2Result<BaseDataResult, ProductInfoResult>, Throwable>() {
                    @Override
                    public void accept(Zip2Result<BaseDataResult, ProductInfoResult> zip2Result, Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        // An exception from either request, including the blocking one, arrives
                        // here as throwable.
                        if (zip2Result == null || throwable != null) {
                            getMvpView().errorNetwork(null);
                        } else {
                            BaseDataResult resultA = zip2Result.getResultA();
                            ProductInfoResult resultB = zip2Result.getResultB();
                            if (resultA == null || resultB == null) {
                                // The failed resultA is passed only when resultA exists and
                                // failed; a missing resultA, or a successful one with no detail,
                                // passes null.
                                getMvpView().errorNetwork(null == resultA ? null : (!resultA.isSuccess() ? resultA : null));
                                return;
                            }
                            SNResult.ProductInfo productInfo = (SNResult.ProductInfo) resultA.dataInfo(SNResult.ProductInfo.class);
                            if (productInfo != null && resultB.getProductinfo() != null) {
                                getMvpView().onGetSnInfo(snCode, productInfo, resultB.getProductinfo());
                            } else {
                                // resultB is set only after its request succeeded, so this branch
                                // passes resultA.
                                getMvpView().errorNetwork(!resultB.isSuccess() ? resultB : resultA);
                            }
                        }
                    }
                }));
    }

    private Single<BaseDataResult> getPidBySNCode(String snCode) {
        // The request carries the SN plus the host from the current server info in
        // AppServiceManager.
        ParamInstallGuide productInstallGuide = new ParamInstallGuide.SNParamBuilder()
                .setSN(snCode)
                .setHost(AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getHost())
                .build();
        return IProductVTService.Creater.newService(Boolean.FALSE)
                .getProductInstallGuide(productInstallGuide)
                .subscribeOn(Schedulers.io());
    }

}
