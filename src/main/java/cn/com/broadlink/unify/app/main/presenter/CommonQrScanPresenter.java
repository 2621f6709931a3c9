/*
 * Routes scanned QR code text to a lookup chosen by its prefix and tells the attached view what
 * was found. resolveQrCode is the entry point: family and device-share codes go to the family and
 * endpoint data managers, SN codes trigger a serial lookup followed by an install-guide lookup,
 * pid codes fetch an install guide directly, and deviceInfo codes are parsed locally as JSON.
 * Network calls run on the io scheduler, deliver results on the Android main thread while the
 * view's progress dialog is shown, and each subscription is registered through addDisposable.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.BLQrCodePrefixContants;
import cn.com.broadlink.unify.app.main.view.ICommonQrScanMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.common.data.Zip2Result;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ResultQrFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeFamily;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description CommonQrScan Presenter
 */
public class CommonQrScanPresenter extends IBasePresenter<ICommonQrScanMvpView> {

    /**
     * Data managers supplied through the constructor: the family one serves family QR lookups, the
     * endpoint one serves device-share lookups.
     */
    public BLFamilyDataManager mBLFamilyDataManager;
    public BLEndpointDataManager mBLEndpointDataManager;
    public volatile InstallProductListResult.ProductInfo mGuideProductInfo;

    public CommonQrScanPresenter(BLFamilyDataManager familyDataManager,
                                 BLEndpointDataManager blEndpointDataManager) {
        mBLFamilyDataManager = familyDataManager;
        mBLEndpointDataManager = blEndpointDataManager;
    }

    /**
     * Treats the payload as a JSON SNResult.ProductInfo and reports its pid and did with no SN; a
     * null parse result or any parse exception is reported as an invalid code. The view is called
     * without an attachment check, so one must be attached.
     */
    private void parseDeviceInfo(String qrcode) {
        try {
            SNResult.ProductInfo productInfo = JSON.parseObject(qrcode, SNResult.ProductInfo.class);
            if (productInfo != null) {
                getMvpView().qrCodeProduct(productInfo.getPid(), productInfo.getDid(), null);
            } else {
                getMvpView().invalidQrCode(null);
            }
        } catch (Exception e) {
            getMvpView().invalidQrCode(null);
        }
    }


    /**
     * Builds an SN-based install-guide request carrying the host of the current server info, and
     * subscribes it on the io scheduler so the request and the downstream map run off the main
     * thread.
     */
    private Single<BaseDataResult> getPidBySNCode(String snCode) {
        ParamInstallGuide param = new ParamInstallGuide.SNParamBuilder().setSN(snCode)
                .setHost(AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getHost()).build();
        return IProductVTService.Creater.newService(false)
                .getProductInstallGuide(param)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Two-step SN lookup: the serial resolves to product info, and when that carries a pid, the
     * install guide for that pid in the phone language and family country is fetched too. Both
     * results are packed into a Zip2Result and the view is told which of them exist. A view must
     * be attached, since the dialog is taken from it at once.
     */
    private void requestProductInfo(String snCode) {
        BLProgressDialog progressDialog = getMvpView().progressDialog();
        progressDialog.show();
        // The map runs on the io thread set by getPidBySNCode, which is why the second request can
        // block with blockingGet inside it.
        addDisposable(getPidBySNCode(snCode).map(new Function<BaseDataResult, Zip2Result<BaseDataResult, BaseDataResult>>() {
            @Override
            public Zip2Result<BaseDataResult, BaseDataResult> apply(BaseDataResult snResult) throws Exception {
                // resultA is set only for a successful SN reply with product data, and resultB
                // only when that data has a non-empty pid and the guide call succeeds; either may
                // stay null.
                Zip2Result<BaseDataResult, BaseDataResult> zipResult = new Zip2Result<>();
                if (snResult != null && snResult.isSuccess()) {
                    SNResult.ProductInfo productInfo = (SNResult.ProductInfo) snResult.dataInfo(SNResult.ProductInfo.class);
                    if (productInfo != null) {
                        zipResult.setResultA(snResult);
                        if (!TextUtils.isEmpty(productInfo.getPid())) {
                            ParamInstallGuide productParam = new ParamInstallGuide.GuideParamBuilder()
                                    .setDevicePid(productInfo.getPid())
                                    .setLanguage(BLPhoneUtils.getLanguage())
                                    .setCountry(BLFamilyCacheHelper.getFamilyCountryCode()).build();
                            BaseDataResult productResult = IProductVTService.Creater.newService(false)
                                    .getProductInstallGuide(productParam).blockingGet();//同步
                            // A failed guide reply leaves resultB null, so only the SN information
                            // can be offered.
                            if (productResult.isSuccess()) {
                                zipResult.setResultB(productResult);
                            }
                        }
                    }
                }
                return zipResult;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<Zip2Result<BaseDataResult, BaseDataResult>, Throwable>() {
                    @Override
                    public void accept(Zip2Result<BaseDataResult, BaseDataResult> result, Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        // A thrown error, including one raised by the blocking guide call inside
                        // map, arrives here as throwable and is reported as a network error.
                        if (result != null && throwable == null) {
                            BaseDataResult snResult = result.getResultA();
                            BaseDataResult installResult = result.getResultB();
                            if (snResult != null) {
                                SNResult.ProductInfo productInfo = (SNResult.ProductInfo) snResult.dataInfo(SNResult.ProductInfo.class);
                                // Both did and pid are needed to offer the device itself; for
                                // example, an SN reply with a pid but an empty did plus a found
                                // guide goes to qrCodeProductInstallGuide.
                                boolean isShowSnInfo = !TextUtils.isEmpty(productInfo.getDid()) && !TextUtils.isEmpty(productInfo.getPid());
                                boolean isShowInstallInfo = false;
                                InstallGuideResult installGuideResult = null;
                                if (installResult != null) {
                                    installGuideResult = (InstallGuideResult) installResult.dataInfo(InstallGuideResult.class);
                                    isShowInstallInfo = installGuideResult != null;
                                }
                                // With both available the user chooses between the device and its
                                // install guide; with neither, the not-supported message is shown
                                // through errorNetwork.
                                if (isShowSnInfo && isShowInstallInfo) {
                                    getMvpView().choiceScanAction(snCode, productInfo, installGuideResult);
                                } else if (isShowSnInfo) {
                                    getMvpView().qrCodeProduct(productInfo.getPid(), productInfo.getDid(), snCode);
                                } else if (isShowInstallInfo) {
                                    getMvpView().qrCodeProductInstallGuide(installGuideResult);
                                } else {
                                    getMvpView().errorNetwork(BLMultiResourceFactory.text(R.string.common_add_device_scan_device_not_support_pop_up_content));
                                }
                            } else {
                                // No resultA means the SN lookup failed or returned no product
                                // data, which is shown as an invalid code.
                                getMvpView().invalidQrCode(null);
                            }
                        } else {
                            getMvpView().errorNetwork(null);
                        }
                    }
                }));
    }

    /**
     * Looks up shared endpoints for a device-share payload. A null result is a network error, the
     * QR-failure status goes to qrCodeFailure, success passes the code and endpoint list on, and
     * any other status shows the server's error message as an invalid code.
     */
    private void requestEndpointInfo(String qrcode) {
        mBLEndpointDataManager.getEndpointInfoListByQrCode(qrcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultGetEndpointInfoListByQrCode>() {
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(ResultGetEndpointInfoListByQrCode result) {
                if (isViewAttached()) {
                    if (result == null) {
                        getMvpView().errorNetwork(null);
                    } else if (result.getStatus() == ErrorCodeFamily.FAMILY_QRCODE_FAILURE) {
                        getMvpView().qrCodeFailure();
                    } else if (result.isSuccess()) {
                        getMvpView().qrCodeEndpointInfo(qrcode, result.getData());
                    } else {
                        getMvpView().invalidQrCode(BLHttpErrCodeMsgUtils.errorMsg(result));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isViewAttached()) {
                    getMvpView().errorNetwork(null);
                }
                // onComplete is not delivered by RxJava after onError, so it is called here to
                // close the dialog.
                onComplete();
            }

            @Override
            public void onComplete() {
                // Unlike the family lookup, the dialog is dismissed only while a view is still
                // attached.
                if (isViewAttached()) {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Request family information
     */
    public void requestFamilyInfo(String qrcode) {
        // Checks the family lookup status in order: invalid code, then status -2011 which goes to
        // isFamilyMember, then QR failure; any other status, success or not, passes the code and
        // result to qrCodeFamilyInfo.
        mBLFamilyDataManager.getFamilyInfoByQrCode(qrcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultQrFamilyInfo>() {
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(ResultQrFamilyInfo mQrFamilyInfo) {
                if (isViewAttached()) {
                    // A null result is treated as a network failure rather than an invalid code.
                    if (mQrFamilyInfo == null) {
                        getMvpView().errorNetwork(null);
                    } else {
                        if (mQrFamilyInfo.getStatus() == ErrorCodeFamily.FAMILY_QRCODE_INVALID) {
                            getMvpView().invalidQrCode(null);
                        } else if (mQrFamilyInfo.getStatus() == -2011) {
                            getMvpView().isFamilyMember();
                        } else if (mQrFamilyInfo.getStatus() == ErrorCodeFamily.FAMILY_QRCODE_FAILURE) {
                            getMvpView().qrCodeFailure();
                        } else {
                            getMvpView().qrCodeFamilyInfo(qrcode, mQrFamilyInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().errorNetwork(null);
                }
                onComplete();
            }

            @Override
            public void onComplete() {
                // Dismissal here does not depend on the view still being attached.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Resolve QR code content
     */
    public void resolveQrCode(String qrcode) {
        // Prefixes are tested in order and the first match wins. The family, deviceShare and
        // deviceInfo prefixes match case-sensitively, the pid prefix after lowercasing the whole
        // code, and SN codes through BLQrCodePrefixContants.isSnCode. A deviceShare code with
        // sharing disabled falls through to the later checks, and an unmatched code is reported as
        // invalid. qrcode must not be null.
        if (qrcode.startsWith("family://")) {
            BLLogUtils.d("QR scan -> 扫码成功 PREFIX_FAMILY，result = " + qrcode);
            // replaceAll removes every occurrence of the prefix, not just the leading one; the
            // prefixes contain no regex special characters, so they match literally.
            requestFamilyInfo(qrcode.replaceAll("family://", ""));
        } else if (AppFunctionConfigs.device.isDeviceShare() && qrcode.startsWith("deviceShare://")) {
            BLLogUtils.d("QR scan -> 扫码成功 PREFIX_DEVICE_SHARE，result = " + qrcode);
            requestEndpointInfo(qrcode.replaceAll("deviceShare://", ""));
        } else if (BLQrCodePrefixContants.isSnCode(qrcode)) {
            BLLogUtils.d("QR scan -> 扫码成功 PREFIX_PRODUCTION，result = " + qrcode);
            requestProductInfo(qrcode.toLowerCase().replaceAll("sn://", ""));
        } else if (qrcode.toLowerCase().startsWith("pid://")) {
            BLLogUtils.d("QR scan -> 扫码成功 产品安装指南pid，result = " + qrcode);
            getInstallGuide(qrcode.toLowerCase().replaceAll("pid://", ""));
        } else if (qrcode.startsWith("deviceInfo://")) {
            BLLogUtils.d("QR scan -> 扫码成功 DeviceInfo，result = " + qrcode);
            parseDeviceInfo(qrcode.replaceAll("deviceInfo://", ""));
        } else {
            getMvpView().invalidQrCode(null);
        }
    }

    /**
     * Fetches the install guide for a pid in the phone language and family country. A successful
     * reply with guide data goes to qrCodeProductInstallGuide, a successful reply without data
     * only closes the dialog, a failed reply shows the server's error message, and a thrown error,
     * which arrives with a null result, shows a generic network error.
     */
    private void getInstallGuide(String pid) {
        BLProgressDialog progressDialog = getMvpView().progressDialog();
        progressDialog.show();
        //根据pid 请求接口获取安装指南
        ParamInstallGuide installGuideParam = new ParamInstallGuide.GuideParamBuilder()
                .setDevicePid(pid)
                .setLanguage(BLPhoneUtils.getLanguage())
                .setCountry(BLFamilyCacheHelper.getFamilyCountryCode()).build();
        addDisposable(IProductVTService.Creater.newService(false)
                .getProductInstallGuide(installGuideParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult baseDataResult, Throwable throwable) throws Exception {
                        // Closed first so every outcome, errors included, removes the dialog.
                        progressDialog.dismiss();
                        if (baseDataResult != null) {
                            if (baseDataResult.isSuccess()) {
                                InstallGuideResult result = (InstallGuideResult) baseDataResult.dataInfo(InstallGuideResult.class);
                                if (result != null) {
                                    getMvpView().qrCodeProductInstallGuide(result);
                                }
                            } else {
                                getMvpView().errorNetwork(BLHttpErrCodeMsgUtils.errorMsg(baseDataResult));
                            }
                        } else {
                            getMvpView().errorNetwork(null);
                        }
                    }
                }));
    }
}
