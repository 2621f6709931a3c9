/*
 * Loads everything a home screen needs for one family by running several list queries in parallel
 * and folding their results into a single BaseResult. loadData always queries rooms and endpoints,
 * then adds scene, IFTTT, IR, shared-device, smart-life and NFC tag queries according to feature
 * flags and whether the device has an NFC adapter. Observable.zip waits for one item from each
 * query, and the combiner returns the first failed result or, if every inspected result succeeded,
 * the last one. dowanLoadFamilyData runs this pipeline and passes that result, or null, to the
 * listener on the main thread.
 */
package cn.com.broadlink.unify.app.main.presenter.helper;

import android.nfc.NfcAdapter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.linkage.common.LinkageDataSelector;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCategoryList;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.ResultSupportTVGuide;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AFamilyDataLoadHelper {

    /**
     * 设备数据管理者
     */
    public BLEndpointDataManager  mEndpointDataManager;
    /**
     * 房间数据管理者
     */
    public BLRoomDataManager      mRoomDataManager;
    /**
     * 场景数据管理者
     */
    public BLSceneDataManager     mSceneDataManager;

    /**
     * Supplies the linkage list, whose result also refreshes the linkage cache in
     * LinkageDataSelector.
     */
    public BLIFTTTManager         mBLIFTTTManger;

    /**
     * Built by the constructor rather than passed in; used for the IR device list.
     */
    public BLAndroidIRDeviceManager mIrDeviceAccesser;

    public SmartLifeServiceManager mSmartLifeServiceManager;

    /**
     * The first four managers come from the caller, while the IR and smart-life managers are
     * always created fresh here.
     */
    public AFamilyDataLoadHelper(BLEndpointDataManager endpointDataManager,
                                 BLRoomDataManager roomDataManager,
                                 BLSceneDataManager sceneDataManager,
                                 BLIFTTTManager bliftttManager) {
        mEndpointDataManager = endpointDataManager;
        mRoomDataManager = roomDataManager;
        mSceneDataManager = sceneDataManager;
        mBLIFTTTManger = bliftttManager;
        mIrDeviceAccesser = new BLAndroidIRDeviceManager();
        mSmartLifeServiceManager = new SmartLifeServiceManager();
    }

    public void dowanLoadFamilyData(final BLFamilyInfo familyInfo,
                                    final boolean isShareHouse,
                                    final OnFamilyDataLoadListener onFamilyDataLoadListener) {
        // A null family returns without calling the listener at all.
        if (familyInfo == null) {
            return;
        }

        loadData(familyInfo, isShareHouse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // Holds the single combined item from zip for this subscription; it stays null
                    // if zip fails or finishes without emitting.
                    BaseResult getResult = null;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        getResult = baseResult;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is routed into onComplete, so the listener is called once
                        // either way, receiving null when no combined result arrived.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (onFamilyDataLoadListener != null) {
                            onFamilyDataLoadListener.onResult(familyInfo.getFamilyId(), getResult);
                        }
                    }
                });
    }

    /**
     * 加载家庭信息
     */
    public Observable<BaseResult> loadData(BLFamilyInfo blFamilyInfo, boolean isShareHouse) {
        String familyId = blFamilyInfo.getFamilyId();
        // Rooms and endpoints are always added first, so zip has at least two sources and the
        // combiner sees their results before any optional ones.
        List<Observable<?>> loaders = new ArrayList<>();
        // Each query is subscribed on the IO scheduler, so the queries run at the same time
        // instead of one after another.
        loaders.add(mRoomDataManager.roomList(familyId, isShareHouse).subscribeOn(Schedulers.io()));
        loaders.add(mEndpointDataManager.endpointList(blFamilyInfo, isShareHouse).subscribeOn(Schedulers.io()));
        if (AppFunctionConfigs.scene.isEnable()) {
            loaders.add(mSceneDataManager.sceneList(familyId, isShareHouse).subscribeOn(Schedulers.io()));
        }
        if (AppFunctionConfigs.ifttt.isEnable()) {
            loaders.add(mBLIFTTTManger.getIFTTTList().subscribeOn(Schedulers.io()));
        }
        if (AppFunctionConfigs.androidIREnable || AppFunctionConfigs.product.isWifiBoxEnable()) {
            loaders.add(mIrDeviceAccesser.irDeviceList(familyId, isShareHouse).subscribeOn(Schedulers.io()));
        }
        if (AppFunctionConfigs.device.isDeviceShare()) {
            loaders.add(mEndpointDataManager.getShareDeviceList(false).subscribeOn(Schedulers.io()));
        }
        if (AppFunctionConfigs.smartLife.isEnable()) {
            loaders.add(mSmartLifeServiceManager.queryArticleCategoryList(blFamilyInfo.getCountryCode(), false).subscribeOn(Schedulers.io()));
        }
        // NFC tag lists are queried only on hardware with an NFC adapter, whatever the feature
        // flags say.
        if (NfcAdapter.getDefaultAdapter(BLAppUtils.getApp()) != null) {
            if (AppFunctionConfigs.scene.isNfc()) {
                loaders.add(NfcPrivateDataManager.getInstance().querySceneTagListByFamily(familyId).subscribeOn(Schedulers.io()));
            }
            if (AppFunctionConfigs.device.isNfc()) {
                loaders.add(NfcPrivateDataManager.getInstance().queryDeviceTagListByFamily(familyId).subscribeOn(Schedulers.io()));
            }
        }
        // zip emits once for each complete set of items, one from each query, in the order the
        // queries were added.
        return Observable.zip(loaders, new Function<Object[], BaseResult>() {
            @Override
            public BaseResult apply(Object[] objects) throws Exception {
                BaseResult baseResult = null;

                for (int i = 0; i < objects.length; i++) {
                    // Article-category and TV-guide results take no part in the outcome, so a
                    // failure in either cannot fail the load.
                    if (objects[i] instanceof ResultArticleCategoryList) {
                        continue;
                    } else if (objects[i] instanceof ResultSupportTVGuide){
                        continue;
                    }

                    baseResult = (BaseResult) objects[i];

                    // Example: rooms succeed, endpoints fail, scenes succeed; the loop stops at
                    // endpoints and returns that failure without looking at scenes.
                    if (!baseResult.isSuccess()) {
                        break;
                    }

                    // The linkage cache is updated only when every earlier result in the loop has
                    // succeeded, since the loop stops at the first failure.
                    if (baseResult instanceof ResultIFTTTList) {
                        LinkageDataSelector.maskCacheData(((ResultIFTTTList) baseResult).getLinkages());
                    }

                }

                // If every query succeeds, this is the last result that was not skipped, for
                // example an NFC tag list when NFC queries were added.
                return baseResult;
            }
        });
    }

    /**
     * Receives the family id together with the combined result, or null when the load failed
     * before producing a result.
     */
    public interface OnFamilyDataLoadListener {
        void onResult(String familyId, BaseResult baseResult);
    }
}
