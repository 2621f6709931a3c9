/*
 * Keeps two in-memory maps of NFC tag records, one for scene tags and one for device tags, and
 * keeps them in step with a remote private-data service reached through IPrivateDataService. Both
 * maps use keys of the form "familyId/id". The query methods fetch records and write them into the
 * maps. The update and delete methods send one change and touch the map only when the service
 * reports success. The lookup methods read only the maps, so they find nothing until a query or
 * update has filled them. The mtag value "nfc-scene" or "nfc-device" selects the map, and any
 * other value raises IllegalArgumentException.
 */
package cn.com.broadlink.unify.app.nfc.model;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;
import cn.com.broadlink.unify.libs.private_data.IPrivateDataService;
import cn.com.broadlink.unify.libs.private_data.annotation.MTag;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ParamQueryPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUpdatePrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NfcPrivateDataManager {

    /**
     * Log tag passed to every BLLogUtils call in this class.
     */
    public static final String TAG = NfcPrivateDataManager.class.getSimpleName();

    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully built instance,
     * which the double-checked locking in getInstance relies on.
     */
    public static volatile NfcPrivateDataManager INSTANCE;

    /**
     * Creates the single instance lazily on first call and takes the class lock only while
     * INSTANCE is still null.
     */
    public static NfcPrivateDataManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NfcPrivateDataManager.class) {
                // Checked again under the lock: two threads can both pass the outer check, and
                // only the first one to get the lock creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new NfcPrivateDataManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * NFC Scene tag cache.
     */
    public final Map<String, DataPrivateDataInfo> mSceneCache = new HashMap<>();

    /**
     * NFC Device tag cache.
     */
    public final Map<String, DataPrivateDataInfo> mDeviceCache = new HashMap<>();

    /**
     * Deletes one record keyed by the current family and devId. Nothing is sent until the
     * Observable is subscribed to. It emits true after removing the matching cache entry, or false
     * with the cache left as it was.
     */
    public Observable<Boolean> deletePrivateData(String devId, @MTag final String mTag) {
        ParamUpdatePrivateData paramPrivateData = new ParamUpdatePrivateData();
        paramPrivateData.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        final DataPrivateDataInfo dataPrivateDataInfo = new DataPrivateDataInfo();
        // Example: current family "f1" and devId "d9" give "f1/d9", the same form the lookup
        // methods build, so the removal below hits the cached entry.
        dataPrivateDataInfo.setMkeyid(BLFamilyCacheHelper.curtFamilyID() + "/" + devId);
        dataPrivateDataInfo.setMtag(mTag);
        paramPrivateData.getDatalist().add(dataPrivateDataInfo);
        return IPrivateDataService.Creater.newService(Boolean.TRUE).privateDataDelete(paramPrivateData).map(new Function<BaseResult, Boolean>() {
            @Override
            public
            @NonNull
            Boolean apply(@NonNull BaseResult baseResult) throws Exception {
                if (baseResult.isSuccess()) {
                    if ("nfc-scene".equals(mTag)) {
                        mSceneCache.remove(dataPrivateDataInfo.getMkeyid());
                    } else if ("nfc-device".equals(mTag)) {
                        mDeviceCache.remove(dataPrivateDataInfo.getMkeyid());
                    } else {
                        // Thrown inside map, so the subscriber gets it as onError, and only after
                        // the service has already reported the delete as successful.
                        throw new IllegalArgumentException("mtag类型值错误!");
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * Reads only mDeviceCache and makes no request. It returns null when the key was never loaded,
     * for example before queryDeviceTagListByFamily has run for this family.
     */
    public DataPrivateDataInfo getDevicePrivateData(String familyId, String devId) {
        String mkeyId = familyId + "/" + devId;
        return mDeviceCache.get(mkeyId);
    }

    public DataPrivateDataInfo getScenePrivateData(String familyId, String sceneId) {
        String mkeyId = familyId + "/" + sceneId;
        return mSceneCache.get(mkeyId);
    }

    /**
     * Unlike update and delete, an unknown mtag throws here at once to the caller, not through an
     * Observable.
     */
    public boolean hasNfcTag(String familyId, String keyId, @MTag String mTag) {
        String mkeyId = familyId + "/" + keyId;
        if ("nfc-scene".equals(mTag)) {
            return mSceneCache.containsKey(mkeyId);
        } else if ("nfc-device".equals(mTag)) {
            return mDeviceCache.containsKey(mkeyId);
        } else {
            throw new IllegalArgumentException("mtag类型值错误!");
        }
    }

    /**
     * Loads every device tag record for one family and replaces the whole device map with the
     * reply. The query's mkeyid is the family id plus "/" with no item id, for example "f1/".
     */
    public Observable<ResultPrivateDataInfo> queryDeviceTagListByFamily(final String familyId) {
        ParamQueryPrivateData paramQueryPrivateData = new ParamQueryPrivateData();
        paramQueryPrivateData.setFamilyid(familyId);
        paramQueryPrivateData.setMkeyid(familyId + "/");
        paramQueryPrivateData.setMtag("nfc-device");
        // A failed request reaches the concatMap below as a result with NETWORK_ERROR status, not
        // as onError, so it goes through the same isSuccess check as a failure reported by the
        // service.
        return IPrivateDataService.Creater.newService().privateDataQuery(familyId, paramQueryPrivateData).onErrorReturn(throwable -> {
            ResultPrivateDataInfo resultPrivateDataInfo = new ResultPrivateDataInfo();
            resultPrivateDataInfo.setStatus(CommonErrorCode.NETWORK_ERROR);
            return resultPrivateDataInfo;
        }).concatMap(new Function<ResultPrivateDataInfo, ObservableSource<ResultPrivateDataInfo>>() {
            @Override
            public
            @NonNull
            ObservableSource<ResultPrivateDataInfo> apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {
                if (resultPrivateDataInfo.isSuccess()) {
                    List<DataPrivateDataInfo> list = resultPrivateDataInfo.getData();
                    // Clearing before refilling drops records the service no longer returns. It
                    // also drops device entries of every other family, and a successful reply with
                    // a null list leaves the map empty. A failed reply leaves the map unchanged.
                    mDeviceCache.clear();
                    if (list != null) {
                        BLLogUtils.d(TAG, "NFC Device tag size -> " + list.size());
                        for (DataPrivateDataInfo dataPrivateDataInfo : list) {
                            mDeviceCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                        }
                    } else {
                        BLLogUtils.d(TAG, "NFC Device tag list empty.");
                    }
                } else {
                    BLLogUtils.e(TAG, "query NFC Device tags fail, msg-> " + resultPrivateDataInfo.getMsg());
                }
                // The result is passed on unchanged whether or not it succeeded.
                return Observable.just(resultPrivateDataInfo);
            }
        });
    }

    /**
     * Scene counterpart of queryDeviceTagListByFamily with the same clear-and-refill rules,
     * applied to mSceneCache.
     */
    public Observable<ResultPrivateDataInfo> querySceneTagListByFamily(final String familyId) {
        ParamQueryPrivateData paramQueryPrivateData = new ParamQueryPrivateData();
        paramQueryPrivateData.setFamilyid(familyId);
        paramQueryPrivateData.setMkeyid(familyId + "/");
        paramQueryPrivateData.setMtag("nfc-scene");
        return IPrivateDataService.Creater.newService().privateDataQuery(familyId, paramQueryPrivateData).onErrorReturn(throwable -> {
            ResultPrivateDataInfo resultPrivateDataInfo = new ResultPrivateDataInfo();
            resultPrivateDataInfo.setStatus(CommonErrorCode.NETWORK_ERROR);
            return resultPrivateDataInfo;
        }).concatMap(new Function<ResultPrivateDataInfo, ObservableSource<ResultPrivateDataInfo>>() {
            @Override
            public
            @NonNull
            ObservableSource<ResultPrivateDataInfo> apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {
                if (resultPrivateDataInfo.isSuccess()) {
                    List<DataPrivateDataInfo> list = resultPrivateDataInfo.getData();
                    mSceneCache.clear();
                    if (list != null) {
                        BLLogUtils.d(TAG, "NFC Scene tag size -> " + list.size());
                        for (DataPrivateDataInfo dataPrivateDataInfo : list) {
                            mSceneCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                        }
                    } else {
                        BLLogUtils.d(TAG, "NFC Scene tag list empty.");
                    }
                } else {
                    BLLogUtils.e(TAG, "query NFC Scene tags fail, msg-> " + resultPrivateDataInfo.getMsg());
                }
                return Observable.just(resultPrivateDataInfo);
            }
        });
    }

    /**
     * Shortcut that queries under the current family.
     */
    public Observable<ResultPrivateDataInfo> queryTag(String keyId, @MTag String mTag) {
        return queryTag(keyId, mTag, BLFamilyCacheHelper.curtFamilyID());
    }

    /**
     * Writes content for one key under the current family. On success it caches the locally built
     * request record itself, not a record returned by the service, and emits true. Otherwise it
     * emits false and leaves the cache as it was.
     */
    public Observable<Boolean> updatePrivateData(String devId, final String content, @MTag final String mTag) {
        ParamUpdatePrivateData paramPrivateData = new ParamUpdatePrivateData();
        paramPrivateData.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
        final DataPrivateDataInfo dataPrivateDataInfo = new DataPrivateDataInfo();
        dataPrivateDataInfo.setMkeyid(BLFamilyCacheHelper.curtFamilyID() + "/" + devId);
        dataPrivateDataInfo.setContent(content);
        dataPrivateDataInfo.setMtag(mTag);
        paramPrivateData.getDatalist().add(dataPrivateDataInfo);
        return IPrivateDataService.Creater.newService(Boolean.TRUE).privateDataUpdate(paramPrivateData).map(new Function<BaseResult, Boolean>() {
            @Override
            public
            @NonNull
            Boolean apply(@NonNull BaseResult baseResult) throws Exception {
                if (baseResult.isSuccess()) {
                    if ("nfc-scene".equals(mTag)) {
                        mSceneCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                    } else if ("nfc-device".equals(mTag)) {
                        mDeviceCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                    } else {
                        // Reaches the subscriber as onError, after the service has already
                        // accepted the update.
                        throw new IllegalArgumentException("mtag类型值错误!");
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * Queries one key and merges the returned records into the map without clearing it, so if the
     * service returns no record, an older cached entry for that key stays. Unlike the family-wide
     * queries, request errors are not caught and reach the subscriber as onError.
     */
    public Observable<ResultPrivateDataInfo> queryTag(final String keyId, final @MTag String mTag, final String familyId) {
        ParamQueryPrivateData paramQueryPrivateData = new ParamQueryPrivateData();
        paramQueryPrivateData.setFamilyid(familyId);
        paramQueryPrivateData.setMkeyid(familyId + "/" + keyId);
        paramQueryPrivateData.setMtag(mTag);
        return IPrivateDataService.Creater.newService().privateDataQuery(familyId, paramQueryPrivateData).concatMap(new Function<ResultPrivateDataInfo, ObservableSource<ResultPrivateDataInfo>>() {
            @Override
            public
            @NonNull
            ObservableSource<ResultPrivateDataInfo> apply(@NonNull ResultPrivateDataInfo resultPrivateDataInfo) throws Exception {
                if (resultPrivateDataInfo.isSuccess()) {
                    List<DataPrivateDataInfo> list = resultPrivateDataInfo.getData();
                    if (list != null) {
                        BLLogUtils.d(TAG, "NFC tag size -> " + list.size());
                        if ("nfc-scene".equals(mTag)) {
                            for (DataPrivateDataInfo dataPrivateDataInfo : list) {
                                mSceneCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                            }
                        } else if ("nfc-device".equals(mTag)) {
                            for (DataPrivateDataInfo dataPrivateDataInfo : list) {
                                mDeviceCache.put(dataPrivateDataInfo.getMkeyid(), dataPrivateDataInfo);
                            }
                        } else {
                            // The mtag is checked only on a successful reply with a non-null list,
                            // so a bad value on any other path passes through without an error.
                            throw new IllegalArgumentException("MTAG参数值错误!");
                        }
                    } else {
                        BLLogUtils.d(TAG, "NFC tag list empty.");
                    }
                } else {
                    BLLogUtils.e(TAG, "query NFC tags fail, msg-> " + resultPrivateDataInfo.getMsg());
                }

                // Emits the service result as received. Any cache update has already been done by
                // this point.
                return Observable.just(resultPrivateDataInfo);
            }
        });
    }
}
