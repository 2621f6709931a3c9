/*
 * Turns a scanned QR code into a product lookup. resolveQrCode accepts only SN codes and passes
 * the stripped serial to requestProductInfo. requestProductInfo sends it to the product service on
 * the IO scheduler and reports to the view on the main thread. getPidByQrCode builds signed
 * headers from the account and family caches and AES-encrypts the JSON body with a key derived
 * from the timestamp and the encrypted token. A progress dialog opens before the request and
 * closes in onComplete, which onError also calls.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import android.text.TextUtils;

import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.BLQrCodePrefixContants;
import cn.com.broadlink.unify.app.nfc.view.IAddNfcView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNParam;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddNfcPresenter extends IBasePresenter<IAddNfcView> {

    private Observable<SNResult> getPidByQrCode(String sn) {
        String resp = BLAccountEncryptAPI.getInstance().blAccountBodyEncrypt();
        String tokenEncrypt = BLAccountEncryptAPI.getInstance().blAccountTokenEncrypt();
        SNParam data = new SNParam();
        data.setSn(sn);
        String json = JSON.toJSONString(data);
        // Timestamp in seconds. The same value goes into the AES key hash, the token hash and the
        // "timestamp" header, so all three must come from this one variable.
        String time = String.valueOf((System.currentTimeMillis()) / 1000);
        // This md5 of time plus encrypted token is converted to bytes at the encryption step and
        // used as the AES key for the body.
        String md5 = BLCommonTools.md5(time + tokenEncrypt);
        HashMap<String, String> heads = new HashMap<>();
        heads.put("timestamp", time);
        // token: md5(json + body encrypt + timestamp + userid)
        String token = BLCommonTools.md5(json + resp + time + BLAccountCacheHelper.userInfo().getUserId());
        heads.put("token", token);
        heads.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        heads.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
        heads.put("licenseid", BLLet.getLicenseId());
        //====== 组装环境变量 ==============
        heads.put("language", BLPhoneUtils.getLanguage());
        heads.put("countryCode", BLFamilyCacheHelper.curtFamilyInfo().getCountryCode());
        // Encrypts the JSON with AES and no padding, using the key bytes that parseStringToByte
        // produces from the md5 string.
        byte[] bytes = BLCommonTools.aesNoPadding(BLCommonTools.parseStringToByte(md5), json);
        MediaType json_data = MediaType.parse("");
        RequestBody requestBody = RequestBody.create(json_data, bytes);
        // The headers and the encrypted body go to the pidBySn endpoint of the product service.
        return IProductService.Creater.newService(Boolean.TRUE).pidBySn(heads, requestBody);
    }

    private void requestProductInfo(final String qrCode) {
        // Shown before subscribing and hidden only in onComplete, which runs on success and is
        // invoked by hand from onError.
        getMvpView().showDialog(true);
        getPidByQrCode(qrCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SNResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(SNResult productParseResult) {
                // The request can finish after the view has detached, so every callback checks
                // before touching the view.
                if (isViewAttached()) {
                    if (productParseResult.isSuccess()) {
                        // Navigates only when both did and pid are non-empty. A successful reply
                        // that lacks either field shows the "device not supported" message
                        // instead.
                        if (!TextUtils.isEmpty(productParseResult.getProductinfo().getDid()) && !TextUtils.isEmpty(productParseResult.getProductinfo().getPid())) {
                            getMvpView().go2ProductInfoPage(productParseResult.getProductinfo().getPid(), productParseResult.getProductinfo().getDid(), qrCode);
                        } else {
                            getMvpView().errorNetwork(BLMultiResourceFactory.text(R.string.common_add_device_scan_device_not_support_pop_up_content));
                        }
                    } else {
                        getMvpView().errorNetwork(BLHttpErrCodeMsgUtils.errorMsg(productParseResult));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (isViewAttached()) {
                    getMvpView().errorNetwork(BLMultiResourceFactory.text(R.string.common_general_network_error));
                }
                // RxJava does not call onComplete after onError, so this explicit call is what
                // closes the dialog on failure.
                onComplete();
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getMvpView().showDialog(false);
                }
            }
        });
    }

    public void resolveQrCode(String qrCode) {
        if (BLQrCodePrefixContants.isSnCode(qrCode)) {
            BLLogUtils.d("QR scan -> 扫码成功 PREFIX_PRODUCTION，result = " + qrCode);
            requestProductInfo(qrCode.toLowerCase().replaceAll("sn://", ""));
        } else {
            // Codes that are not SN codes never reach the network. The view only gets an
            // invalid-code message.
            getMvpView().invalidQrCode(BLMultiResourceFactory.text(R.string.common_device_invalid_qrcode_barcode));
        }
    }

}
