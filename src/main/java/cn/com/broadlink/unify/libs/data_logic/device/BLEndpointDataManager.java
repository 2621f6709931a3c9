/*
 * Keeps a local database of a family's endpoints in step with a remote endpoint service and
 * registers those endpoints with the device SDK. Most remote calls are wrapped the same way: the
 * service Observable is concatMapped so that, only when the result reports success, the matching
 * database rows are inserted, updated or deleted and the SDK network list is updated; the server
 * result is then re-emitted unchanged. Calls without a family argument use the current family id
 * from the family cache, so they act on whichever family is current when the call is built.
 * Shared-device calls go through a separately created share service and keep per-user share
 * records in the same database helper. The whitelist path reads and rewrites device private data
 * using a token built from the SDK's stored device key.
 */
package cn.com.broadlink.unify.libs.data_logic.device;

import android.text.TextUtils;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.ShareEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.pay.PayVoiceBroadcastServicer;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.IShareDeviceService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetVirtualId;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataShareDeviceList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataShareUserList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataWhiteList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamDelShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQuitShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamShareUserList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.QueryDevicePrivateDataResult;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stateless apart from its two collaborators, so one instance can serve any family; every cached
 * read goes straight to the database helper.
 */
public class BLEndpointDataManager {

    public static final String TAG                      = "BLEndpointDataManager";
    /**
     * Default number of polls for queryDeviceWhiteListResult; with its one-second interval, 60
     * checks span about a minute.
     */
    public static final int    WHITE_LIST_CHECK_COUNT = 60;

    public final EndpointServiceAPI mEndpointServiceAPI;
    /**
     * Shared with callers through getDBHelper, so rows written there are the same ones this class
     * reads and replaces.
     */
    public final DBEndpointHelper   mEndpointDBHelper;

    /**
     * Builds its own database helper bound to AppDBHelper; only the service API is injected.
     */
    public BLEndpointDataManager(EndpointServiceAPI endpointServiceAPI) {
        mEndpointServiceAPI = endpointServiceAPI;
        mEndpointDBHelper = new DBEndpointHelper(AppDBHelper.class);
    }

    // Token layout: 4 bytes of type, then md5(did) XOR key (16 bytes)
    private String getToken(String did, String key, int type) {
        // The did is parsed as hex and hashed, giving 16 bytes that line up with the first 16
        // bytes of the key for the XOR below.
        byte[] mac = BLConvertUtils.hexStr2Bytes(did);
        byte[] newMac = BLEncryptUtils.md5(mac);

        // The key must decode to at least 16 bytes (32 hex characters), because the XOR loop reads
        // indexes 0 to 15.
        byte[] _key = BLConvertUtils.hexStr2Bytes(key);

        // The type is formatted as two decimal digits and then read as hex, so type 7 becomes "07"
        // and byte 0x07, while type 12 becomes byte 0x12.
        byte[] typebyte = BLConvertUtils.hexStr2Bytes(String.format("%02d", type));
        // The parsed type bytes are copied into the first slots of a zero-filled 4-byte field; for
        // type 7 this gives 07 00 00 00.
        byte[] typebyte4 = new byte[4];
        for (int i = 0; i < typebyte.length; i++) {
            typebyte4[i] = typebyte[i];
        }

        // 4 type bytes plus 16 XOR bytes give 20 bytes, which is 40 hex characters once encoded.
        byte[] tokenbyte = new byte[20];
        for (int i = 0; i < 4; i++) {
            tokenbyte[i] = typebyte4[i];
        }

        for (int i = 4; i < 20; i++) {
            tokenbyte[i] = (byte) (newMac[i - 4] ^ _key[i - 4]);
        }

        return BLConvertUtils.bytes2HexStr(tokenbyte);
    }

    /**
     * Builds an endpoint-list query that may carry a product id filter, then sends it to the
     * service. Products come from the product cache; when the cache is empty they are fetched with
     * blockingSingle, which blocks the subscribing thread, so this must be subscribed on a
     * background thread.
     */
    private Observable<BaseDataResult<DataEndpointList>> supportEndpointList(final BLFamilyInfo familyInfo, final boolean showError) {
        final Observable<ParamQueryEndpointList> paramQueryEndpointListObservable = Observable.create(new ObservableOnSubscribe<ParamQueryEndpointList>() {
            @Override
            public void subscribe(ObservableEmitter<ParamQueryEndpointList> emitter) throws Exception {
                ParamQueryEndpointList info = null;
                // The pid filter is only built when the app's package name equals this fixed
                // value; any other app sends an empty query.
                if ("cn.com.broadlink.econtrol.international".equals(BLAppUtils.getApp().getPackageName())) {
                    List<BLProductInfo> pids = ProductDataCacheProvider.getInstance().productList();
                    if (pids.isEmpty()) {
                        // A failed product fetch is only logged; pids stays empty and the request
                        // goes out without a filter.
                        try {
                            GetProductListResult result = IProductService.Creater.newService(Boolean.FALSE).productList(familyInfo.getCountryCode(), new ParamGetProductList()).blockingSingle();
                            if (result != null && result.isSuccess() && result.getProductlist() != null) {
                                // A fetched list is cached so later calls skip the network fetch.
                                ProductDataCacheProvider.getInstance().cacheProductList(result.getProductlist());
                                pids = result.getProductlist();
                            }
                        } catch (Exception e) {
                            BLLogUtils.e("IProductServiceProductList", e.getMessage(), e);
                        }
                    }

                    // A filter is only created when at least one product is known; an empty
                    // product list falls through to the default query below.
                    if (!pids.isEmpty()) {
                        info = new ParamQueryEndpointList();
                        for (BLProductInfo pidInfo : pids) {
                            info.getPids().add(pidInfo.getPid());
                        }
                    }
                }


                if (info == null) {
                    emitter.onNext(new ParamQueryEndpointList());
                } else {
                    emitter.onNext(info);
                }
            }
        });

        // flatMap sends exactly one endpoint-list request per emitted query, for the family passed
        // in.
        return paramQueryEndpointListObservable.flatMap(new Function<ParamQueryEndpointList, ObservableSource<BaseDataResult<DataEndpointList>>>() {
            @Override
            public ObservableSource<BaseDataResult<DataEndpointList>> apply(ParamQueryEndpointList paramQueryEndpointList) throws Exception {
                return mEndpointServiceAPI.endpointList(familyInfo.getFamilyId(), paramQueryEndpointList, showError);
            }
        });
    }

    /**
     * Adds whiteDid and whitePid to the whitelist stored in the private data of the device
     * identified by did, and emits the device version returned by the upload. The device must be
     * in the SDK's added-device list; otherwise, or when either server step does not succeed, an
     * empty string is emitted.
     */
    public Observable<String> addDeviceWhiteList(String did, final String whiteDid, final String whitePid) {
        BLDNADevice device = null;
        List<BLDNADevice> list = BLLet.Controller.queryDeviceAddedList();
        for (BLDNADevice dev : list) {
            if (dev.getDid().equals(did)) {
                device = dev;
                break;
            }
        }
        if (device != null) {
            // The token is derived from the SDK's stored did, key and id, so the query and the
            // upload below both use the same credential.
            final String token = getToken(device.getDid(), device.getKey(), device.getId());

            final BLDNADevice finalDevice = device;
            Observable<String> observable = mEndpointServiceAPI.queryDevicePrivateData(device.getDid(), device.getPid(), token)
                    .flatMap(new Function<QueryDevicePrivateDataResult, ObservableSource<ResultAddDevicePrivateData>>() {
                        @Override
                        public ObservableSource<ResultAddDevicePrivateData> apply(@NonNull QueryDevicePrivateDataResult queryDevicePrivateDataResult) throws Exception {
                            // When the query does not succeed, the empty
                            // ResultAddDevicePrivateData below is passed on and nothing is
                            // uploaded.
                            if (queryDevicePrivateDataResult != null && queryDevicePrivateDataResult.isSuccess()) {
                                ArrayList<DataWhiteList.DeviceInfo> deviceInfoArrayList = new ArrayList<>();
                                if (queryDevicePrivateDataResult.getData() != null && queryDevicePrivateDataResult.getData().size() > 0) {
                                    // Only the first private-data entry and its first data item
                                    // are read; any later entries are ignored.
                                    QueryDevicePrivateDataResult.DevicePrivateData privateData = queryDevicePrivateDataResult.getData().get(0);
                                    if (privateData.getDataList() != null && privateData.getDataList().size() > 0) {
                                        QueryDevicePrivateDataResult.DeviceData deviceData = privateData.getDataList().get(0);
                                        if (!TextUtils.isEmpty(deviceData.getData())) {
                                            try {
                                                // Stored data is base64-encoded JSON holding the
                                                // whitelist array.
                                                DataWhiteList dataWhiteList = JSON.parseObject(BLEncryptUtils.base64decode(deviceData.getData()), DataWhiteList.class);
                                                if (dataWhiteList != null) {
                                                    deviceInfoArrayList.addAll(dataWhiteList.getWhitelist());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // 判断新设备是否在白名单里面
                                boolean isExist = false;
                                for (DataWhiteList.DeviceInfo info : deviceInfoArrayList) {
                                    // Matching is on did alone; an existing entry with the same
                                    // did is kept as it is, even if its pid differs.
                                    if (info.getDid().equals(whiteDid)) {
                                        isExist = true;
                                        break;
                                    }
                                }

                                if (!isExist) {
                                    DataWhiteList.DeviceInfo deviceInfo = new DataWhiteList.DeviceInfo();
                                    deviceInfo.setDid(whiteDid);
                                    deviceInfo.setPid(whitePid);
                                    // New entries are stored with delAfterCfg set to 1.
                                    deviceInfo.setDelAfterCfg(1);

                                    deviceInfoArrayList.add(deviceInfo);
                                }

                                DataWhiteList dataWhiteList = new DataWhiteList();
                                dataWhiteList.setWhitelist(deviceInfoArrayList);
                                // The whole merged list is written back, so existing entries
                                // survive only because they were read and copied above.
                                return mEndpointServiceAPI.addDevicePrivateData(finalDevice.getDid(), finalDevice.getPid(), token, JSON.toJSONString(dataWhiteList));
                            }
                            return Observable.just(new ResultAddDevicePrivateData());
                        }
                    })
                    .flatMap(new Function<ResultAddDevicePrivateData, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull ResultAddDevicePrivateData resultAddDevicePrivateData) throws Exception {
                            if (resultAddDevicePrivateData != null && resultAddDevicePrivateData.isSuccess()) {
                                List<ResultAddDevicePrivateData.PrivateVersion> privateVersionList = resultAddDevicePrivateData.getData();
                                // Only the first version entry is used; a success with no versions
                                // still yields the empty string.
                                if (privateVersionList != null && !privateVersionList.isEmpty()) {
                                    return Observable.just(privateVersionList.get(0).getDevVersion());
                                }
                            }
                            return Observable.just("");
                        }
                    });
            return observable;
        } else {
            return Observable.just("");
        }
    }

    /**
     * Wraps a single endpoint in a list so that it follows the same cache and SDK path as a batch
     * add for the given family.
     */
    public Observable<ResultAddEndpoint> addEndpoint(final String familyId, final BLEndpointInfo addEndpointParam) {
        List<BLEndpointInfo> addEndpointParamList = new ArrayList<BLEndpointInfo>();
        addEndpointParamList.add(addEndpointParam);
        return addEndpointList(familyId, addEndpointParamList);
    }

    /**
     * Single-endpoint add into the current family.
     */
    public Observable<ResultAddEndpoint> addEndpoint(BLEndpointInfo info) {
        List<BLEndpointInfo> addEndpointParamList = new ArrayList<BLEndpointInfo>();
        addEndpointParamList.add(info);
        return addEndpointList(addEndpointParamList);
    }

    /**
     * Batch add into the current family, read from the family cache when called.
     */
    public Observable<ResultAddEndpoint> addEndpointList(List<BLEndpointInfo> addEndpointParam) {
        return addEndpointList(BLFamilyCacheHelper.curtFamilyID(), addEndpointParam);
    }

    /**
     * Sends the endpoints to the server and, on success, writes them to the cache under familyId
     * and registers them with the SDK. The caller's BLEndpointInfo objects are changed in place,
     * since the server version string becomes their create time.
     */
    public Observable<ResultAddEndpoint> addEndpointList(final String familyId, final List<BLEndpointInfo> addEndpointParamList) {
        return mEndpointServiceAPI.addEndpointList(familyId, addEndpointParamList)
                .concatMap(new Function<ResultAddEndpoint, ObservableSource<? extends ResultAddEndpoint>>() {
                    @Override
                    public ObservableSource<? extends ResultAddEndpoint> apply(ResultAddEndpoint result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            for (BLEndpointInfo endpointInfo : addEndpointParamList) {
                                // An empty version leaves each endpoint's create time unchanged.
                                if (!TextUtils.isEmpty(result.getVersion())) {
                                    endpointInfo.setCreateTime(result.getVersion());
                                }
                                // Endpoints with no gateway id have their old row removed before
                                // the insert, so an endpoint that is added again replaces its row.
                                // Endpoints with a gateway id go to the insert without that
                                // removal.
                                if (TextUtils.isEmpty(endpointInfo.getGatewayId())) {
                                    mEndpointDBHelper.deleteEndpointInfo(endpointInfo.getEndpointId());
                                }
                            }
                            mEndpointDBHelper.insert(familyId, addEndpointParamList);
                            BLEndpointSDKHelper.addDevToNetWorkInit(addEndpointParamList);
                        }
                        // The server result is emitted whether or not it succeeded; callers must
                        // check isSuccess themselves.
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Accepts a share by QR code. On success the stream switches to getShareDeviceList(true), so
     * the caller gets the refreshed share list result rather than the addShare reply, and the
     * local share cache is updated along the way.
     */
    public Observable<BaseResult> addShare(String qrcode) {
        ParamAddShare paramAddShare = new ParamAddShare();
        paramAddShare.setQrcode(qrcode);
        return IShareDeviceService.Creater.newService(Boolean.TRUE)
                .addShare(paramAddShare)
                .concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {
                    @Override
                    public ObservableSource<? extends BaseResult> apply(BaseResult result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return getShareDeviceList(true);
                        } else {
                            return Observable.just(result);
                        }
                    }
                });
    }

    /**
     * Asks the server for a virtual endpoint id and builds an SDK device object from it without
     * contacting any hardware. The mac is derived from the endpoint id, the type from the pid, and
     * the key is a fixed constant.
     */
    public Observable<BLDNADevice> applyVDeviceInfo(final int devicetypeFlag, final String pid) {
        return mEndpointServiceAPI.getVirtualid(devicetypeFlag, pid)
                .concatMap(new Function<BaseDataResult<DataGetVirtualId>, ObservableSource<? extends BLDNADevice>>() {
                    @Override
                    public ObservableSource<? extends BLDNADevice> apply(BaseDataResult<DataGetVirtualId> result) throws Exception {
                        // The device is only built when the call succeeds and the payload parses
                        // as DataGetVirtualId.
                        if (result != null && result.isSuccess()) {
                            DataGetVirtualId dataGetVirtualId = result.dataInfo(DataGetVirtualId.class);
                            if (dataGetVirtualId != null) {
                                BLDNADevice device = new BLDNADevice();
                                device.setDid(dataGetVirtualId.getEndpointId());
                                device.setPid(pid);
                                device.setMac(EndpointUtils.did2mac(dataGetVirtualId.getEndpointId()));
                                device.setKey("00000000000000000000000000000000");
                                device.setType((int) EndpointUtils.pid2type(pid));
                                device.setDeviceFlag(devicetypeFlag);
                                return Observable.just(device);
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Stops sharing an endpoint with one user. The single recipient is wrapped in a list, and
     * gatewayId is sent only when it is non-empty. No local cache is changed here.
     */
    public Observable<BaseResult> delShare(String endpointId, String gatewayId, String shareTo) {
        ParamDelShare paramDelShare = new ParamDelShare();
        paramDelShare.setEndpointId(endpointId);
        if (!TextUtils.isEmpty(gatewayId)) {
            paramDelShare.setGatewayId(gatewayId);
        }
        ArrayList<String> shareToList = new ArrayList<>();
        shareToList.add(shareTo);
        paramDelShare.setShareTo(shareToList);

        return IShareDeviceService.Creater.newService(Boolean.TRUE)
                .delShare(paramDelShare);
    }

    /**
     * Clears every cached endpoint across all families. The SDK registration is left as it is.
     */
    public void deleteAllDBEndpoints() {
        mEndpointDBHelper.deleteAllEndpoints();
    }

    /**
     * Removes one cached row only; the server and the SDK are not touched.
     */
    public void deleteDBEndpoint(String endOrPid) {
        mEndpointDBHelper.deleteEndpointInfo(endOrPid);
    }

    /**
     * Deletes an endpoint from the current family on the server and, on success, removes its
     * traces from the gateway, the SDK, the cache, group settings and the payment voice setting.
     * Always emits the server result.
     */
    public Observable<BaseDataResult> deleteEndpoint(final String endointId) {
        return mEndpointServiceAPI.deleteEndpoint(BLFamilyCacheHelper.curtFamilyID(), endointId)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            // The cached row must be read before deleteEndpointInfo below, because
                            // its gateway id and family id choose the clean-up branch. An endpoint
                            // that is not cached skips both branches but still gets the final
                            // clean-up.
                            BLEndpointInfo deleteEndpoint = mEndpointDBHelper.endpointInfo(endointId);
                            if (deleteEndpoint != null && !TextUtils.isEmpty(deleteEndpoint.getGatewayId())) {
                                // A sub-device is removed from its gateway with up to 3 attempts,
                                // stopping at the first success. If all 3 fail, the loop ends and
                                // the local delete still goes ahead.
                                for (int i = 0; i < 3; i++) {
                                    BLBaseResult result = BLGetwayEndpointHelper.getInstance().deleteSubDev(deleteEndpoint.getGatewayId(), endointId);
                                    if (result != null && result.succeed()) {
                                        break;
                                    }
                                }
                            }

                            // A device without a gateway is reset through the SDK, and each of its
                            // children in the same family is removed from SDK registration. The
                            // children's database rows are not deleted here.
                            if (deleteEndpoint != null && TextUtils.isEmpty(deleteEndpoint.getGatewayId())) {
                                BLEndpointSDKHelper.resetDevice(endointId);
                                List<BLEndpointInfo> childEndpointList = mEndpointDBHelper.endpointInfoListForGeteway(deleteEndpoint.getEndpointId(), deleteEndpoint.getFamilyId());
                                if (childEndpointList != null) {
                                    for (BLEndpointInfo info : childEndpointList) {
                                        BLEndpointSDKHelper.removeDevToNetWorkInit(info.getEndpointId());
                                    }
                                }
                            }

                            mEndpointDBHelper.deleteEndpointInfo(endointId);
                            // Unregistration happens after the row is deleted, so the SDK drops
                            // the endpoint even though the cache no longer holds it.
                            BLEndpointSDKHelper.removeDevToNetWorkInit(endointId);
                            // 删除交流群子设备配置
                            mEndpointDBHelper.deleteGroupDeviceInSideDevice(endointId);
                            // 删除支付语音配置
                            PayVoiceBroadcastServicer.getInstance().setPayEnable(BLAppUtils.getApp(), endointId, false);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Reads only the local cache for the current family; no network call.
     */
    public List<BLEndpointInfo> endpointCacheList() {
        return endpointCacheList(BLFamilyCacheHelper.curtFamilyID());
    }

    public List<BLEndpointInfo> endpointCacheList(String familyId) {
        return mEndpointDBHelper.endpointInfoListForFamily(familyId);
    }

    /**
     * Cache lookup by room id; family is not used as a filter here.
     */
    public List<BLEndpointInfo> endpointCacheListByRoom(String roomId) {
        return mEndpointDBHelper.endpointInfoListForRoom(roomId);
    }

    /**
     * Cache lookup by pid, limited to the current family.
     */
    public List<BLEndpointInfo> endpointCacheListForPid(String pid) {
        return mEndpointDBHelper.endpointInfoListForPid(BLFamilyCacheHelper.curtFamilyID(), pid);
    }

    /**
     * The argument is passed straight to the database lookup, which accepts an endpoint id.
     */
    public BLEndpointInfo endpointInfo(String endOrPid) {
        return mEndpointDBHelper.endpointInfo(endOrPid);
    }

    /**
     * Refreshes the endpoint list for the family chosen by the family switch helper.
     */
    public Observable<BaseDataResult<DataEndpointList>> endpointList(boolean showError) {
        return endpointList(BLFamilySwitchHelper.familyInfo(), showError);
    }

    /**
     * Fetches a family's full endpoint list with an unfiltered query. On success it replaces that
     * family's cached rows with the server list, so endpoints removed on the server disappear
     * locally.
     */
    public Observable<BaseDataResult<DataEndpointList>> endpointList(final BLFamilyInfo familyInfo, boolean showError) {
        return mEndpointServiceAPI.endpointList(familyInfo.getFamilyId(), new ParamQueryEndpointList(), showError)
                .onErrorReturn(new Function<Throwable, BaseDataResult<DataEndpointList>>() {
                    @NonNull
                    @Override
                    public BaseDataResult<DataEndpointList> apply(@NonNull Throwable throwable) throws Exception {
                        BaseDataResult<DataEndpointList> errorResult = new BaseDataResult<DataEndpointList>();
                        errorResult.setStatus(-3004);
                        return errorResult;
                    }
                })
                .concatMap(new Function<BaseDataResult<DataEndpointList>, ObservableSource<? extends BaseDataResult<DataEndpointList>>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult<DataEndpointList>> apply(BaseDataResult<DataEndpointList> baseDataResult) throws Exception {
                        String familyId = familyInfo.getFamilyId();
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            // Delete-then-insert makes the server list the only content for this
                            // family in the cache.
                            mEndpointDBHelper.deleteEndpointInfos(familyId);
                            List<BLEndpointInfo> endpointInfoList = baseDataResult.dataInfo(DataEndpointList.class).getEndpoints();
                            mEndpointDBHelper.insert(familyId, endpointInfoList);
                            // Only register devices with the SDK for the family currently in use
                            if (familyId.equals(BLFamilyCacheHelper.curtFamilyID())) {
                                BLEndpointSDKHelper.addDevToNetWorkInit(endpointInfoList);
                            }
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Returns the cached children of a gateway, using the gateway's own cached family id to scope
     * the query; if the gateway is not cached, an empty list is returned.
     */
    public List<BLEndpointInfo> endpointListForGeteway(String gateWayId) {
        BLEndpointInfo gateway = mEndpointDBHelper.endpointInfo(gateWayId);
        if (gateway != null) {
            return mEndpointDBHelper.endpointInfoListForGeteway(gateWayId, gateway.getFamilyId());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Cache read of one endpoint shared with userId, together with its share details.
     */
    public ShareEndpointInfo getCacheShareDeviceInfo(String userId, String endointId) {
        return mEndpointDBHelper.getUserShareEndpointInfoWithShareInfo(userId, endointId);
    }

    /**
     * Cache read of all endpoints shared with userId.
     */
    public List<BLEndpointInfo> getCacheShareDeviceList(String userId) {
        return mEndpointDBHelper.getUserShareEndpointInfo(userId);
    }

    public DBEndpointHelper getDBHelper() {
        return mEndpointDBHelper;
    }

    /**
     * Resolves a share QR code into endpoint details without changing any local state.
     */
    public Observable<ResultGetEndpointInfoListByQrCode> getEndpointInfoListByQrCode(String qrCode) {
        ParamGetEndpointInfoListByQrCode param = new ParamGetEndpointInfoListByQrCode();
        param.setQrcode(qrCode);
        return IShareDeviceService.Creater
                .newService(Boolean.TRUE)
                .getEndpointInfoListByQrCode(param);
    }

    /**
     * Requests share QR codes for the given parameters; nothing is cached.
     */
    public Observable<BaseDataResult<DataGetQrCode>> getQrCode(List<ParamGetQrCode> params) {
        return IShareDeviceService.Creater.newService(Boolean.TRUE)
                .getQrCode(params);
    }

    public EndpointServiceAPI getServerAPI() {
        return mEndpointServiceAPI;
    }

    /**
     * Loads the devices shared with the current user, stores them as that user's share records and
     * registers them with the SDK. Network errors and errors thrown while caching both end as a
     * result with the fixed status -3004, so this stream does not emit onError.
     */
    public Observable<BaseDataResult<DataShareDeviceList>> getShareDeviceList(boolean showError) {
        ParamShareUserList paramShareUserList = new ParamShareUserList();
        // An empty endpoint id requests every shared device rather than one endpoint's share
        // users.
        paramShareUserList.setEndpointId("");
        return IShareDeviceService.Creater
                .newService(showError)
                .getShareDeviceList(paramShareUserList)
                .onErrorReturn(new Function<Throwable, BaseDataResult<DataShareDeviceList>>() {
                    @NonNull
                    @Override
                    public BaseDataResult<DataShareDeviceList> apply(@NonNull Throwable throwable) throws Exception {
                        BaseDataResult<DataShareDeviceList> errorResult = new BaseDataResult<DataShareDeviceList>();
                        errorResult.setStatus(-3004);
                        return errorResult;
                    }
                })
                .concatMap(new Function<BaseDataResult<DataShareDeviceList>, ObservableSource<? extends BaseDataResult<DataShareDeviceList>>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult<DataShareDeviceList>> apply(BaseDataResult<DataShareDeviceList> baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            List<DataShareDeviceList.ShareDeviceInfo> shareFromOther = baseDataResult.dataInfo(DataShareDeviceList.class).getShareFromOther();
                            List<BLEndpointInfo> endpointInfoList = null;
                            if (shareFromOther != null && !shareFromOther.isEmpty()) {
                                endpointInfoList = new ArrayList<>();
                                for (DataShareDeviceList.ShareDeviceInfo endpointInfo : shareFromOther) {
                                    endpointInfoList.add(endpointInfo.getDevinfo());
                                }
                            }

                            // Called on every successful response, even when shareFromOther is
                            // null or empty, so the stored share records follow the latest server
                            // reply for this user.
                            mEndpointDBHelper.updateShareEndpointInfo(BLAccountCacheHelper.userInfo().getUserId(), shareFromOther);
                            if (endpointInfoList != null && !endpointInfoList.isEmpty()) {
                                BLEndpointSDKHelper.addDevToNetWorkInit(endpointInfoList);
                            }
                        }
                        return Observable.just(baseDataResult);
                    }
                }).onErrorReturn(new Function<Throwable, BaseDataResult<DataShareDeviceList>>() {
                    @NonNull
                    @Override
                    public BaseDataResult<DataShareDeviceList> apply(@NonNull Throwable throwable) throws Exception {
                        BaseDataResult<DataShareDeviceList> errorResult = new BaseDataResult<DataShareDeviceList>();
                        errorResult.setStatus(-3004);
                        return errorResult;
                    }
                });
    }

    /**
     * Sends a full attribute update for an endpoint in the current family and, on success, writes
     * the same object to the cache.
     */
    public Observable<BaseDataResult> modifyEndpointAllAttrInfo(final BLEndpointInfo resetEPTEndpoint) {
        return mEndpointServiceAPI.modifyEndpointAllAttributeInfo(BLFamilyCacheHelper.curtFamilyID(), resetEPTEndpoint)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            // Only endpoints whose device type flag is 2 are re-registered with
                            // the SDK after the update.
                            if (resetEPTEndpoint.getDevicetypeFlag() == 2) {
                                ArrayList<BLEndpointInfo> endpointInfos = new ArrayList<>();
                                endpointInfos.add(resetEPTEndpoint);
                                BLEndpointSDKHelper.addDevToNetWorkInit(endpointInfos);
                            }

                            mEndpointDBHelper.updateEndpointInfo(resetEPTEndpoint);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Changes an endpoint's group on the server, and on success mirrors the new value into the
     * cache.
     */
    public Observable<BaseDataResult> modifyEndpointGroup(final String endointId, final String vGroup) {
        return mEndpointServiceAPI.modifyEndpointGroup(BLFamilyCacheHelper.curtFamilyID(), endointId, vGroup)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            mEndpointDBHelper.updateEndpointGroup(endointId, vGroup);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Renames on the server first; the cache is only renamed after a successful reply, so a
     * failure leaves the old name in place.
     */
    public Observable<BaseDataResult> modifyEndpointName(final String endOrPid, final String newName) {
        return mEndpointServiceAPI.modifyEndpointName(BLFamilyCacheHelper.curtFamilyID(), endOrPid, newName)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            mEndpointDBHelper.updateEndpointName(endOrPid, newName);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * The cached order is updated from the same list sent to the server, so the two stay identical
     * after success.
     */
    public Observable<BaseDataResult> modifyEndpointOrder(final List<BLEndpointInfo> endpoints) {
        return mEndpointServiceAPI.modifyEndpointOrder(BLFamilyCacheHelper.curtFamilyID(), endpoints)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            mEndpointDBHelper.updateEndpointInfosOrder(endpoints);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Moves an endpoint to another room on the server, then updates its cached room id on success.
     */
    public Observable<BaseDataResult> modifyEndpointRoom(final String endointId, final String newRoomId) {
        return mEndpointServiceAPI.modifyEndpointRoom(BLFamilyCacheHelper.curtFamilyID(), endointId, newRoomId)
                .concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        if (baseDataResult != null && baseDataResult.isSuccess()) {
                            mEndpointDBHelper.updateEndpointRoom(endointId, newRoomId);
                        }
                        return Observable.just(baseDataResult);
                    }
                });
    }

    /**
     * Uses the default of 60 checks.
     */
    public Observable<Boolean> queryDeviceWhiteListResult(String did, String pid) {
        return queryDeviceWhiteListResult(did, pid, WHITE_LIST_CHECK_COUNT);
    }

    /**
     * Emits checkCount values: the first immediately and the rest one second apart. The did and
     * pid arguments are not read.
     */
    public Observable<Boolean> queryDeviceWhiteListResult(String did, String pid, int checkCount) {
        return Observable.intervalRange(0, checkCount, 0, 1, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Long index) throws Exception {
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Lists the users an endpoint is shared with, oldest share first, and resolves them into
     * account user info in that same order. A null service reply maps to a null result.
     */
    public Observable<BLGetUserInfoResult> queryShareUserInfo(String endointId) {
        ParamShareUserList paramShareUserList = new ParamShareUserList();
        paramShareUserList.setEndpointId(endointId);

        // Uses the no-argument service factory, unlike the other share calls, which pass an
        // explicit flag.
        return IShareDeviceService.Creater.newService()
                .shareUserList(paramShareUserList)
                .map(new Function<BaseDataResult<DataShareUserList>, BLGetUserInfoResult>() {
                    @Override
                    public BLGetUserInfoResult apply(BaseDataResult<DataShareUserList> baseDataResult) throws Exception {
                        BLGetUserInfoResult userInfoResult = null;
                        if (baseDataResult != null) {
                            userInfoResult = new BLGetUserInfoResult();
                            // Status and message are copied first, so a failed or empty share list
                            // still reports the server's status.
                            userInfoResult.setStatus(baseDataResult.getStatus());
                            userInfoResult.setMsg(baseDataResult.getMsg());
                            if (baseDataResult.isSuccess()) {
                                DataShareUserList dataShareUserList = baseDataResult.dataInfo(DataShareUserList.class);
                                List<DataShareUserList.ShareUserInfo> userInfoList = dataShareUserList.getShareToOther() != null ? dataShareUserList.getShareToOther() : new ArrayList<DataShareUserList.ShareUserInfo>();
                                // Sorts ascending by parsed share time; for example, shares from
                                // two different years put the earlier year first.
                                Collections.sort(userInfoList, new Comparator<DataShareUserList.ShareUserInfo>() {
                                    @Override
                                    public int compare(DataShareUserList.ShareUserInfo info1, DataShareUserList.ShareUserInfo info2) {
                                        Date date1 = BLDateUtils.strToYearDate(info1.getShareTime());
                                        Date date2 = BLDateUtils.strToYearDate(info2.getShareTime());
                                        return date1.compareTo(date2);
                                    }
                                });

                                if (userInfoList != null && !userInfoList.isEmpty()) {
                                    ArrayList<String> userId = new ArrayList<>();
                                    for (DataShareUserList.ShareUserInfo userInfo : userInfoList) {
                                        userId.add(userInfo.getShareTo());
                                    }

                                    // A blocking account lookup inside map, so it runs on whatever
                                    // thread delivers the share list. Its result replaces the
                                    // copied status and message.
                                    userInfoResult = BLAccount.getUserInfo(userId);
                                    // Keep the user info in the same order as the share list
                                    if (userInfoResult != null && userInfoResult.succeed()) {
                                        Collections.sort(userInfoResult.getInfo(), new Comparator<BLGetUserInfoResult.UserInfo>() {
                                            @Override
                                            public int compare(BLGetUserInfoResult.UserInfo info1, BLGetUserInfoResult.UserInfo info2) {
                                                // Ordering by position in the sorted id list: with
                                                // ids [b, a], a returned order of a then b becomes b
                                                // then a. A user id missing from the list gets index
                                                // -1 and sorts to the front.
                                                return userId.indexOf(info1.getUserid()) - userId.indexOf(info2.getUserid());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        return userInfoResult;
                    }
                });
    }

    /**
     * Leaves a share received from shareFrom. gatewayId is sent only when non-empty, and on
     * success the current user's local share record for the endpoint is removed.
     */
    public Observable<BaseResult> quitShare(final String endointId, String gatewayId, String shareFrom) {
        ParamQuitShare paramQuitShare = new ParamQuitShare();
        paramQuitShare.setEndpointId(endointId);
        if (!TextUtils.isEmpty(gatewayId)) {
            paramQuitShare.setGatewayId(gatewayId);
        }
        paramQuitShare.setShareFrom(shareFrom);

        return IShareDeviceService.Creater.newService(Boolean.TRUE)
                .quitShare(paramQuitShare)
                .concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {
                    @Override
                    public ObservableSource<? extends BaseResult> apply(BaseResult baseResult) throws Exception {
                        if (baseResult != null && baseResult.isSuccess()) {
                            mEndpointDBHelper.removeUserShareEndpointInfo(BLAccountCacheHelper.userInfo().getUserId(), endointId);
                        }
                        return Observable.just(baseResult);
                    }
                });
    }

    /**
     * Cache read of the current user's shared endpoints under one gateway; it requires a cached
     * user to read the user id from.
     */
    public List<BLEndpointInfo> shareEndpointListForGateway(String gateWayId) {
        return mEndpointDBHelper.getUserShareEndpointInfo(BLAccountCacheHelper.userInfo().getUserId(), gateWayId);
    }

    /**
     * Cache read of the share records stored for one endpoint. This overload differs from the
     * Observable version only by parameter type and does no network call.
     */
    public List<ShareEndpointInfo> getShareDeviceList(String endpointId) {
        return mEndpointDBHelper.getShareEndpointInfo(endpointId);
    }

}
