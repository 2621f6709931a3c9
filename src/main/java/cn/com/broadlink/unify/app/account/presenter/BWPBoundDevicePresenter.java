/*
 * Sends the chosen local endpoints to a BWP platform so they are bound to a merchant, a shop and a
 * family. pushDevice turns each BLEndpointInfo into a BWPDeviceInfo. It reads keys from the
 * endpoint's cookie and, for sub-devices, from the gateway's local record. It then packs the
 * devices with the login headers, the platform license and the current user id into one request.
 * The view learns the outcome through onBoundCompleted while a progress dialog covers the request.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IBWPBoundDeviceView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPMerchantInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPShopInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpHeaders;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamPushBwpBoundDevice;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.BWPService;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointCookieInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BWPBoundDevicePresenter extends IBasePresenter<IBWPBoundDeviceView> {

    /**
     * paramBwpHeaders are the headers produced at BWP login. An empty dataLis still sends a
     * request with an empty device list.
     */
    public void pushDevice(final ParamBwpHeaders paramBwpHeaders, final BWPMerchantInfo merchantInfo, final BWPShopInfo shopInfo,
                           final BLFamilyInfo familyInfo, List<BLEndpointInfo> dataLis, final BWPPlatform bwpPlatform) {
        ArrayList<BWPDeviceInfo> data = new ArrayList<>();
        // Looks up a sub-device's gateway in the local database.
        DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
        for (BLEndpointInfo endpointInfo : dataLis) {
            BLEndpointCookieInfo endpointCookieInfo = EndpointUtils.endpointCookieInfo(endpointInfo.getCookie());
            BWPDeviceInfo deviceInfo = new BWPDeviceInfo();
            deviceInfo.setFridendlyname(endpointInfo.getFriendlyName());
            // When the cookie cannot be read, the aes key and terminal id stay unset unless the
            // gateway branch below supplies a key.
            if (endpointCookieInfo != null) {
                deviceInfo.setAeskey(endpointCookieInfo.getAeskey());
                deviceInfo.setTerminalid(endpointCookieInfo.getTerminalid());
            }
            deviceInfo.setEndpointid(endpointInfo.getEndpointId());
            // A non-empty gateway id marks a sub-device. Its did is the gateway, while sdid and
            // spid describe the sub-device itself. When the gateway record is found, pid and the
            // aes key come from it, replacing the sub-device's own key. For example, sub-device E1
            // with product P1 under gateway G with product PG gives did G, sdid E1, spid P1 and
            // pid PG.
            if (!TextUtils.isEmpty(endpointInfo.getGatewayId())) {
                deviceInfo.setDid(endpointInfo.getGatewayId());
                deviceInfo.setSdid(endpointInfo.getEndpointId());
                deviceInfo.setSpid(endpointInfo.getProductId());
                BLEndpointInfo gatewayInfo = endpointHelper.endpointInfo(endpointInfo.getGatewayId());
                if (gatewayInfo != null) {
                    BLEndpointCookieInfo gatewayCookieInfo = EndpointUtils.endpointCookieInfo(gatewayInfo.getCookie());
                    if (gatewayCookieInfo != null) {
                        deviceInfo.setAeskey(gatewayCookieInfo.getAeskey());
                    }
                    deviceInfo.setPid(gatewayInfo.getProductId());
                }
            } else {
                // A directly connected device uses its own endpoint id as did and its own product
                // as pid.
                deviceInfo.setPid(endpointInfo.getProductId());
                deviceInfo.setDid(endpointInfo.getEndpointId());
            }
            deviceInfo.setModuleextend(endpointInfo.getVGroup());
            data.add(deviceInfo);

        }

        ParamPushBwpBoundDevice paramPushBwpBoundDevice = new ParamPushBwpBoundDevice();
        paramPushBwpBoundDevice.setHeader(paramBwpHeaders);
        paramPushBwpBoundDevice.setLicense(bwpPlatform.getLicense());
        paramPushBwpBoundDevice.setBluserid(BLAccountCacheHelper.userInfo().getUserId());
        paramPushBwpBoundDevice.setMerchantdid(merchantInfo.getDid());
        paramPushBwpBoundDevice.setStoredid(shopInfo.getDid());
        paramPushBwpBoundDevice.setFamilyid(familyInfo.getFamilyId());
        paramPushBwpBoundDevice.setFamilyname(familyInfo.getName());
        paramPushBwpBoundDevice.setDevices(data);

        // Uses the default service with the fixed "bwp" argument. No platform host is passed; the
        // platform only supplies the license.
        BWPService.Creater.newService()
                .pushBoundDevice("bwp", paramPushBwpBoundDevice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
            private BLProgressDialog progressDialog;

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                progressDialog = BLProgressDialog.createDialog(getMvpView().getContext());
                progressDialog.show();
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull BaseResult baseResult) {
                // The dialog is left for onComplete to close.
                if (!isViewAttached()) {
                    return;
                }
                // Only the success flag is reported. Unlike onError, no error message is shown
                // here.
                getMvpView().onBoundCompleted(baseResult.isSuccess());
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                // The dialog closes even when the view is gone, since onComplete will not follow
                // an error.
                progressDialog.dismiss();
                if (!isViewAttached()) {
                    return;
                }
                BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                getMvpView().onBoundCompleted(false);
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }
}
