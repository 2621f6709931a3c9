/*
 * Builds the device-selection list for a one-key scene and uploads a scene icon image. initData
 * gathers the endpoints of every cached room and keeps those whose product profile satisfies at
 * least one of the scene's actions, matching both the pid filter and the required interface list.
 * It groups the kept endpoints by room in first-seen order and hands the view one flat list in
 * which each room header precedes that room's devices. upLoadData writes a bitmap as a PNG into a
 * sceneIcon cache folder, posts it as a multipart upload and passes the returned file path to the
 * view. The view's progress dialog is shown while the upload runs.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.scene.common.SceneDescriptionInfo;
import cn.com.broadlink.unify.app.scene.model.data.SceneOneKeySelectData;
import cn.com.broadlink.unify.app.scene.view.ISceneOneKeySelectDevMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamUploadFile;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter that gets its endpoint and room data managers through the constructor and pushes its
 * results only to a view that is still attached.
 */
public class SceneOneKeySelectDevPresenter extends IBasePresenter<ISceneOneKeySelectDevMvpView> {

    public BLEndpointDataManager mEndpointDataManager;
    public BLRoomDataManager     mRoomDataManager;

    public SceneOneKeySelectDevPresenter(BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager){
        mEndpointDataManager = endpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    /**
     * Concatenates the cached endpoints of each cached room, in room order. Rooms whose endpoint
     * list is null or empty add nothing, so an endpoint that is not listed under a cached room
     * never appears. The result may be empty but is never null.
     */
    private List<BLEndpointInfo> getRoomDevs() {
        List<BLEndpointInfo> allDevSet = new ArrayList<>();
        for (BLRoomInfo blRoomInfo : mRoomDataManager.roomCacheList()) {
            List<BLEndpointInfo> roomDevSet = mEndpointDataManager.endpointCacheListByRoom(blRoomInfo.getRoomid());
            if (roomDevSet != null && roomDevSet.size() > 0) {
                allDevSet.addAll(roomDevSet);
            }
        }
        return allDevSet;
    }

    /**
     * Returns true when no entry has check status "0", so an empty list counts as all selected and
     * any status other than "0" counts as checked.
     */
    private boolean isAllDevSelected(List<SceneOneKeySelectData> list) {
        for (SceneOneKeySelectData data : list) {
            if (data.getCheckStatus().equals("0")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan matching the endpoint id against the scene's existing items. A null or empty
     * item list means nothing has been chosen yet.
     */
    private boolean isHasDevSelected(List<SceneDevItemInfo> list, String did) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (SceneDevItemInfo sceneDevItemInfo : list) {
            if (sceneDevItemInfo.getEndpointId().equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only if a profile exists for pid, it has at least one suid, and the first
     * suid's interface list contains every required function. An empty requirement list passes
     * once such a suid exists. Example: interfaces [A, B] with required [A] gives true, while
     * required [A, C] gives false.
     */
    private boolean supportFunc(String pid, List<String> supportFuns) {
        BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(pid);
        if (productProfileInfo != null && productProfileInfo.getSuids() != null && productProfileInfo.getSuids().size() > 0) {
            List<String> funcs = productProfileInfo.getSuids().get(0).getIntfsList();
            for (String supportFunc : supportFuns) {
                if (!funcs.contains(supportFunc)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * An action with a null or empty pid list applies to every product; otherwise the pid must be
     * listed.
     */
    private boolean supportPid(List<String> pids, String pid) {
        if (pids == null || pids.size() == 0) {
            return true;
        } else {
            return pids.contains(pid);
        }
    }

    /**
     * Uses the same per-action test as getSupportActionData but only reports whether any action of
     * the scene matches.
     */
    private boolean supportScene(String pid, SceneDescriptionInfo scene) {
        for (SceneDescriptionInfo.ActionData actionData : scene.getActions()) {
            if (supportPid(actionData.getPids(), pid) && supportFunc(pid, actionData.getAction().getParams())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the bitmap as a quality-100 PNG named bitName under a sceneIcon folder. The external
     * cache is used when storage is mounted and that directory exists, otherwise the internal
     * cache. The File is returned whether or not the write succeeded.
     */
    public File bitmapToFile(Bitmap bitmap, String bitName) {
        String fileName;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && BLAppUtils.getApp().getExternalCacheDir() != null) {
            fileName = BLAppUtils.getApp().getExternalCacheDir()
                    + System.getProperty("file.separator") + "sceneIcon" + System.getProperty("file.separator");
        } else {
            fileName = BLAppUtils.getApp().getCacheDir()
                    + System.getProperty("file.separator") + "sceneIcon" + System.getProperty("file.separator");
        }
        File file = new File(fileName);

        // mkdir creates only the sceneIcon level and relies on the cache directory above it.
        if (!file.exists()){
            file.mkdir();
        }
        fileName = fileName + bitName;

        file = new File(fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // A false result from compress is turned into an exception so that the catch branch
            // also handles this case.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                throw new IOException("PNG compress failed");
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // No partial file is left to upload; the upload of the missing file then fails.
            file.delete();
        } finally {
            // Closing in finally releases the stream on both paths; a failure to close is only
            // logged.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Returns the first action, in scene order, whose pid list and required interfaces this
     * product satisfies, or null if none does. When several actions fit, the earliest one wins.
     */
    public SceneDescriptionInfo.ActionData getSupportActionData(String pid,SceneDescriptionInfo scene) {
        for (SceneDescriptionInfo.ActionData actionData : scene.getActions()) {
            if (supportPid(actionData.getPids(), pid) && supportFunc(pid, actionData.getAction().getParams())) {
                return actionData;
            }
        }
        return null;
    }

    /**
     * Example: supported endpoints A in room r1, B in r2 and C in r1, with only A among
     * sceneDevItems, give [r1 header "0", A "1", C "0", r2 header "0", B "0"].
     */
    public void initData(SceneDescriptionInfo sceneTypeInfo, List<SceneDevItemInfo> sceneDevItems) {
        List<SceneOneKeySelectData> sceneOneKeySelectDatas = new ArrayList<>();
        // LinkedHashMap keeps rooms in the order in which their first supported device appears.
        LinkedHashMap<String, List<SceneOneKeySelectData>> roomSet = new LinkedHashMap<>();
        List<BLEndpointInfo> list = getRoomDevs();
        if (list != null && list.size() > 0) {
            for (BLEndpointInfo endpointInfoBean : list) {
                if (supportScene(endpointInfoBean.getProductId(), sceneTypeInfo)) {
                    String roomId = endpointInfoBean.getRoomId();

                    SceneOneKeySelectData sceneOneKeySelectData = new SceneOneKeySelectData();
                    sceneOneKeySelectData.setPid(endpointInfoBean.getProductId());
                    sceneOneKeySelectData.setDid(endpointInfoBean.getEndpointId());
                    sceneOneKeySelectData.setRoomId(roomId);
                    // "1" marks a device that is already in the scene being edited.
                    sceneOneKeySelectData.setCheckStatus(isHasDevSelected(sceneDevItems,endpointInfoBean.getEndpointId()) ? "1" : "0");

                    List<SceneOneKeySelectData> mRoomSet = roomSet.get(roomId);
                    if (mRoomSet != null) {
                        mRoomSet.add(sceneOneKeySelectData);
                    } else {
                        List<SceneOneKeySelectData> mRoomDev = new ArrayList<>();
                        mRoomDev.add(sceneOneKeySelectData);
                        roomSet.put(roomId, mRoomDev);
                    }
                }
            }
        }

        // Each room header is followed by that room's devices
        Set<Map.Entry<String, List<SceneOneKeySelectData>>> entries = roomSet.entrySet();
        for (Map.Entry<String, List<SceneOneKeySelectData>> entry : entries) {
            String key = entry.getKey();
            List<SceneOneKeySelectData> value = entry.getValue();

            // Header entries carry only a room id, with no pid or did. A header is checked only
            // when every device in its room is checked.
            SceneOneKeySelectData data = new SceneOneKeySelectData();
            data.setRoomId(key);
            data.setCheckStatus(isAllDevSelected(value) ? "1":"0");
            sceneOneKeySelectDatas.add(data);

            sceneOneKeySelectDatas.addAll(value);
        }
        // When the view has detached, the built list is dropped.
        if (isViewAttached()) {
            getMvpView().updateView(sceneOneKeySelectDatas);
        }
    }

    /**
     * The upload goes out even if bitmapToFile failed to write the file.
     */
    public void upLoadData(Bitmap bitmap, String iconName) {

        File file = bitmapToFile(bitmap, iconName);
        //构造RequestBody类型request
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        //构造MultipartBody.Part类型file
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        ParamUploadFile paramUploadFile = new ParamUploadFile();
        // The mtag is sent as a separate text/plain part holding the JSON form of ParamUploadFile.
        paramUploadFile.setMtag("file_familyicon");

        RequestBody mtag =
                RequestBody.create(MediaType.parse("text/plain"), JSON.toJSONString(paramUploadFile));

        AppCommonService.Creater.newService().uploadFile(filePart, mtag).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataUploadFile>>() {
                    // The dialog is looked up once, when the observer is created and before
                    // subscribing, so it can still be dismissed if the view detaches later.
                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().getProgressDialog() :null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataUploadFile> dataResult) {
                        // Only on success does iconPath reach the view. A null or failed result
                        // goes through onError and then onComplete, so the dialog closes and
                        // nothing is reported.
                        if (dataResult != null && dataResult.isSuccess()) {
                            if (isViewAttached()) {
                                getMvpView().iconPath(dataResult.dataInfo(DataUploadFile.class).getFilepath());
                            }
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the dialog exactly as completion does and tell the view
                        // nothing.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
