/*
 * Holds the editable state of one scene, its info and its ordered list of device command items,
 * and saves them. initSceneData fills the list from the items passed in, from stored commands
 * looked up by scene id, or empty, and can snapshot an MD5 of the list's JSON so isListDataChange
 * can tell whether anything was edited. Commands return from an H5 page as JSON in an Intent:
 * selectDeviceCmd picks the slot that intentDeviceCmdData replaces, while parseSceneInfoFromH5 and
 * parseSceneInfoToH5 convert between that JSON and the stored content form. saveScene renumbers
 * item orders, checks for duplicate names outside edit mode, and writes through the data manager
 * on an io thread, reporting to the view on the main thread.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.model.data.BLH5SceneCmdInfo;
import cn.com.broadlink.unify.app.scene.view.ISceneEditMvpView;
import cn.com.broadlink.unify.app.scene.view.activity.SceneEditActivity;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SceneEditPresenter extends IBasePresenter<ISceneEditMvpView> {

    public static final  String               TAG                = "SceneEditPresenter";
    /**
     * Index of the item being edited; -1 or any index outside the list makes intentDeviceCmdData
     * append instead of replace.
     */
    public               int                  mEditPostion       = -1;
    /**
     * Baseline for isListDataChange; stays empty until initSceneData runs with isEditEntering
     * true.
     */
    public               String               mOriginalListMD5   = "";
    public               BLSceneInfo          mSceneInfo;
    public               BLSceneDataManager   mSceneDataManager;
    /**
     * Command items in the order they are shown and saved.
     */
    public               List<SceneDevItemInfo> mSceneItemList     = new ArrayList<>();

    public SceneEditPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    public void initSceneData(BLSceneInfo sceneInfo, List<SceneDevItemInfo> sceneItemInfoList, SceneDescriptionInfo sceneDescriptionInfo) {
        initSceneData(sceneInfo, sceneItemInfoList, sceneDescriptionInfo, false);
    }

    public void initSceneData(BLSceneInfo sceneInfo, List<SceneDevItemInfo> sceneItemInfoList, SceneDescriptionInfo sceneDescriptionInfo, boolean isEditEntering) {
        mSceneInfo = sceneInfo;
        if (mSceneInfo == null) {
            // A new scene takes its default name and icon from the description info when one is
            // given.
            mSceneInfo = new BLSceneInfo();
            if (sceneDescriptionInfo != null) {
                mSceneInfo.setFriendlyName(sceneDescriptionInfo.getDefaultNameId());
                mSceneInfo.setIcon(sceneDescriptionInfo.getDefaultIconId());
            }
        }
        // Priority: a non-empty passed list is copied in; otherwise a scene without an id starts
        // empty; otherwise its stored commands are loaded by id.
        if (sceneItemInfoList != null && !sceneItemInfoList.isEmpty()) {
            mSceneItemList.clear();
            mSceneItemList.addAll(sceneItemInfoList);
        } else if (TextUtils.isEmpty(mSceneInfo.getSceneId())) {
            mSceneItemList = new ArrayList<>();
        } else {
            mSceneItemList = mSceneDataManager.sceneDevCmdListList(mSceneInfo.getSceneId());
        }
        if (isViewAttached()) {
            getMvpView().refreshSceneData(mSceneInfo, mSceneItemList);
        }
        if (isEditEntering) {
            // The snapshot is taken after the list is filled, so only later edits count as
            // changes; a null hash is replaced by an empty string so isListDataChange always has a
            // non-null receiver for equals.
            mOriginalListMD5 = BLEncryptUtils.md5HexStr(JSON.toJSONString(mSceneItemList));
            BLLogUtils.d(TAG, "mOriginalListMD5 -> " + mOriginalListMD5);
            if (mOriginalListMD5 == null) {
                mOriginalListMD5 = "";
            }
        }
    }


    public void selectDeviceCmd(int position) {
        mEditPostion = position;
    }

    public int getEditPosition() {
        return mEditPostion;
    }

    /**
     * The position must be a valid index, as List.remove(int) throws IndexOutOfBoundsException
     * otherwise.
     */
    public void deleteDeviceCmd(int position) {
        mSceneItemList.remove(position);
        if (isViewAttached()) {
            getMvpView().refreshSceneData(mSceneInfo, mSceneItemList);
        }
    }

    public boolean isListDataChange() {
        // Hashes the whole JSON form of the list, so any difference in item content or item order
        // counts as a change.
        String listMD5 = BLEncryptUtils.md5HexStr(JSON.toJSONString(mSceneItemList));
        BLLogUtils.d(TAG, "listMD5 -> " + listMD5);
        return !mOriginalListMD5.equals(listMD5);
    }

    /**
     * Null data is ignored. INTENT_DATA carries the H5 command JSON, and INTENT_DEVICE an optional
     * endpoint used only when that JSON has no device id.
     */
    public void intentDeviceCmdData(Intent data) {
        if (data != null) {
            String h5Scene = data.getStringExtra("INTENT_DATA");
            BLEndpointInfo endpointInfo = data.getParcelableExtra("INTENT_DEVICE");
            SceneDevItemInfo sceneDevItemInfo = parseSceneInfoFromH5(h5Scene, endpointInfo);
            int directSize = mSceneItemList.size();
            if (mEditPostion > -1 && mEditPostion < directSize) {
                // When replacing, the old item's delay is copied into the new content, because
                // parseSceneInfoFromH5 never sets a delay; the content is then written back into
                // the item as JSON.
                BLSceneContentInfo oldSceneContentInfo = mSceneItemList.get(mEditPostion).getContentInfo();
                if (oldSceneContentInfo != null) {
                    int oldDelay = oldSceneContentInfo.getDelay();
                    BLSceneContentInfo sceneContentInfo = sceneDevItemInfo.getContentInfo();
                    sceneContentInfo.setDelay(oldDelay);
                    sceneDevItemInfo.setContent(JSON.toJSONString(sceneContentInfo));
                }
                mSceneItemList.set(mEditPostion, sceneDevItemInfo);
            } else {
                mSceneItemList.add(sceneDevItemInfo);
                // An appended item's order is its index, e.g. with 3 items already present the new
                // one gets order 3.
                sceneDevItemInfo.setOrder(directSize);
            }
            if (isViewAttached()) {
                getMvpView().refreshSceneData(mSceneInfo, mSceneItemList);
            }
        }
    }

    /**
     * Each cmds entry becomes one BLStdData whose params pair with vals index by index, each value
     * wrapped in a one-element list: params ["pwr"], vals [1] become params [pwr], vals [[1]].
     * vals needs at least as many entries as params. If the JSON parses to null, an item with no
     * content and no ids is returned.
     */
    private SceneDevItemInfo parseSceneInfoFromH5(String h5Scene, BLEndpointInfo endpointInfo) {
        SceneDevItemInfo sceneDevItemInfo = new SceneDevItemInfo();
        BLSceneContentInfo sceneContentInfo = new BLSceneContentInfo();
        BLH5SceneCmdInfo cmdInfo = JSON.parseObject(h5Scene, BLH5SceneCmdInfo.class);
        if (cmdInfo != null) {
            ArrayList<BLStdData> stdDataList = new ArrayList<>();
            for (BLH5SceneCmdInfo.CmdsBean cmd : cmdInfo.cmds) {
                BLStdData blStdData = new BLStdData();
                for (int i = 0; i < cmd.params.size(); i++) {
                    blStdData.getParams().add(cmd.params.get(i));
                    ArrayList<BLStdData.Value> valuesList = new ArrayList<>();
                    BLStdData.Value value = new BLStdData.Value();
                    value.setVal(cmd.vals.get(i));
                    valuesList.add(value);
                    blStdData.getVals().add(valuesList);
                }
                stdDataList.add(blStdData);
                sceneContentInfo.setCmdParamList(stdDataList);
            }
            BLSceneContentExtendInfo extendInfo = new BLSceneContentExtendInfo();
            extendInfo.setH5Extend(cmdInfo.extend);
            sceneContentInfo.setExtend(JSON.toJSONString(extendInfo));
            sceneContentInfo.setName(cmdInfo.name);
            // A device id in the JSON takes precedence; the intent's endpoint is only a fallback.
            if (!TextUtils.isEmpty(cmdInfo.did)) {
                sceneDevItemInfo.setEndpointId(cmdInfo.did);
                sceneDevItemInfo.setGatewayId(cmdInfo.gatewayDid);
            } else if (endpointInfo != null) {
                sceneDevItemInfo.setEndpointId(endpointInfo.getEndpointId());
                sceneDevItemInfo.setGatewayId(endpointInfo.getGatewayId());
            }
            sceneDevItemInfo.setContent(JSON.toJSONString(sceneContentInfo));
        }
        return sceneDevItemInfo;
    }

    /**
     * The reverse of parseSceneInfoFromH5, except that all stored BLStdData entries merge into a
     * single cmds entry and only the first value of each vals list is kept. Content that parses to
     * null yields JSON with only the device ids.
     */
    public String parseSceneInfoToH5(SceneDevItemInfo sceneDevItemInfo) {
        BLH5SceneCmdInfo cmdInfo = new BLH5SceneCmdInfo();
        cmdInfo.did = sceneDevItemInfo.getEndpointId();
        cmdInfo.gatewayDid = sceneDevItemInfo.getGatewayId();
        BLSceneContentInfo sceneContentInfo = JSON.parseObject(sceneDevItemInfo.getContent(), BLSceneContentInfo.class);
        if (sceneContentInfo != null) {
            BLSceneContentExtendInfo extendInfo = sceneContentInfo.getExtendInfo();
            if (extendInfo != null) {
                cmdInfo.extend = extendInfo.getH5Extend();
            }
            BLH5SceneCmdInfo.CmdsBean cmdsBean = new BLH5SceneCmdInfo.CmdsBean();
            List<BLStdData> blStdDataList = sceneContentInfo.getCmdParamList();
            cmdsBean.name = sceneContentInfo.getName();
            for (BLStdData blStdData : blStdDataList) {
                for (int j = 0; j < blStdData.getParams().size(); j++) {
                    cmdsBean.params.add(blStdData.getParams().get(j));
                }
                for (int i = 0; i < blStdData.getVals().size(); i++) {
                    cmdsBean.vals.add(blStdData.getVals().get(i).get(0).getVal());
                }
            }
            cmdInfo.cmds.add(cmdsBean);
        }
        return JSON.toJSONString(cmdInfo);
    }

    /**
     * True only when both strings are non-empty and their cmds arrays serialize differently; any
     * parse error, including a missing cmds array, is caught and gives false. data must not be
     * null.
     */
    public boolean isCmdEditFromH5(Intent data, String oldData) {
        String newData = data.getStringExtra("INTENT_DATA");
        if (!TextUtils.isEmpty(oldData) && !TextUtils.isEmpty(newData)) {
            try {
                if (!JSON.parseObject(newData).getJSONArray("cmds").toString().equals(
                        JSON.parseObject(oldData).getJSONArray("cmds").toString())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * period is a bit mask joined with '、' in this order: bit 0 morning, bit 1 afternoon, bit 2
     * night, bit 3 midnight. 15, all four bits, returns the all-day text instead; e.g. 5 (0b0101)
     * gives morning、night, and 0 gives an empty string.
     */
    public String parsePeriodTime2Str(int period) {
        if (period == 15) {
            return BLMultiResourceFactory.text(R.string.common_scene_use_time_allday);
        }
        StringBuilder periodSb = new StringBuilder();
        if ((period & 0b01) == 0b01) {
            periodSb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_am));
        }
        if ((((period & 0xFFFFFFFF) >>> 1) & 0b01) == 0b01) {
            if (!TextUtils.isEmpty(periodSb)) {
                periodSb.append('、');
            }
            periodSb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_pm));
        }
        if ((((period & 0xFFFFFFFF) >>> 2) & 0b01) == 0b01) {
            if (!TextUtils.isEmpty(periodSb)) {
                periodSb.append('、');
            }
            periodSb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_night));
        }
        if ((((period & 0xFFFFFFFF) >>> 3) & 0b01) == 0b01) {
            if (!TextUtils.isEmpty(periodSb)) {
                periodSb.append('、');
            }
            periodSb.append(BLMultiResourceFactory.text(R.string.common_scene_use_time_midnight));
        }
        return periodSb.toString();
    }

    public void saveScene(BLSceneInfo sceneInfo, List<SceneDevItemInfo> sceneItemInfoList, SceneEditActivity.FROM_WHERE fromWhere) {
        // Only non-EDIT flows check for a duplicate name; on a match a toast is shown and nothing
        // is saved.
        if (fromWhere != SceneEditActivity.FROM_WHERE.EDIT && isNameAlreadUsed(sceneInfo.getFriendlyName())) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_scene_rename_scene_for_same_name));
            return;
        }
        // Orders are renumbered 0..n-1 from the current list positions, so deleted items leave no
        // gaps.
        for (int i = 0; i < sceneItemInfoList.size(); i++) {
            sceneItemInfoList.get(i).setOrder(i);
        }
        // A scene without an id is placed after all cached scenes, e.g. 4 cached scenes give it
        // order 4.
        if (TextUtils.isEmpty(sceneInfo.getSceneId())) {
            List<BLSceneInfo> sceneList = mSceneDataManager.sceneCacheList();
            if (sceneList != null) {
                sceneInfo.setOrder(sceneList.size());
            } else {
                sceneInfo.setOrder(0);
            }
        }

        mSceneDataManager.createOrUpdateScene(sceneInfo, sceneItemInfoList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseDataResult>() {

                // The dialog is fetched once when the observer is built and stays null if no view
                // is attached then.
                public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().saveSceneProgressDialog() : null;

                @Override
                public void onSubscribe(Disposable d) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onNext(BaseDataResult result) {
                    if (isViewAttached()) {
                        if (result != null && result.isSuccess()) {
                            // On success, app widgets are told scene data changed before the view
                            // hears of it.
                            AppWidgetAttributeAdapter.getInstance().notifyDataChanged(AppWidgetAttribute.SCENE);
                            getMvpView().saveSceneSuccess();
                        } else {
                            getMvpView().saveSceneFail();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        getMvpView().saveSceneFail();
                        // RxJava does not call onComplete after onError, so it is called here to
                        // dismiss the progress dialog.
                        onComplete();
                    }
                }

                @Override
                public void onComplete() {
                    if (isViewAttached()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });
    }

    /**
     * Exact, case-sensitive match against the names of every cached scene.
     */
    public boolean isNameAlreadUsed(String sceneName) {
        List<BLSceneInfo> sceneInfoList = mSceneDataManager.sceneCacheList();
        for (BLSceneInfo sceneInfo : sceneInfoList) {
            if (sceneInfo.getFriendlyName().equals(sceneName)) {
                return true;
            }
        }
        return false;
    }
}
