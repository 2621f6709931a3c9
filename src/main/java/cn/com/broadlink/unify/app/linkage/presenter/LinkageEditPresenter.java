/*
 * Drives the linkage edit screen: it saves and deletes a linkage rule through the injected
 * manager, and provides helpers that translate or compare device actions. A save needs a
 * background image. When none is set, saveLinkage detours through uploadDefaultIcon, which writes
 * a bundled picture to a cache file on an IO thread. It then goes through upLoadFile, which sends
 * that file to the server, stores the returned path as the background and calls saveLinkage again.
 * Every network call runs on Schedulers.io and reports on the main thread, which shows or
 * dismisses the view's progress dialog. Results go to the schedule or linkage cache and are
 * announced with an EventBus event.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.event.EventIFTTTChanged;
import cn.com.broadlink.unify.app.linkage.view.ILinkageEditMvpView;
import cn.com.broadlink.unify.app.scene.model.data.BLH5SceneCmdInfo;
import cn.com.broadlink.unify.app.schedule.data.ScheduleDataCache;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamUploadFile;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.BaseEvent;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionData;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTActionDataDevice;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;


public class LinkageEditPresenter extends IBasePresenter<ILinkageEditMvpView> {

    /**
     * Performs the create/update and delete calls; each returns an Observable that the methods
     * below subscribe to.
     */
    public BLIFTTTManager mBLIFTTTManager;

    public LinkageEditPresenter(BLIFTTTManager bliftttManager) {
        this.mBLIFTTTManager = bliftttManager;
    }

    /**
     * Saves a new or existing rule once it has a background. Otherwise the default icon is
     * uploaded first and comes back here with the background filled in, so the second pass goes on
     * to the save as long as the uploaded path is non-empty.
     */
    public void saveLinkage(final IFTTTInfo iftttInfo) {
        if (iftttInfo.extendInfo() == null || TextUtils.isEmpty(iftttInfo.extendInfo().getBackground())) {
            uploadDefaultIcon(iftttInfo);
            return;
        }
        // Stamps the rule on every save with the current time in epoch milliseconds, stored as a
        // decimal string.
        iftttInfo.setLocationinfo(String.valueOf(System.currentTimeMillis()));
        mBLIFTTTManager.createOrUpdateIFTTT(iftttInfo)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<ResultIFTTT>() {
                           @Override
                           public void onSubscribe(Disposable d) {
                               if (isViewAttached()) {
                                   BLProgressDialog mProgressDialog = getMvpView().progressDialog();
                                   // Checked so that a dialog already on screen is not shown a
                                   // second time.
                                   if(!mProgressDialog.isShowing()){
                                       mProgressDialog.show();
                                   }
                               }
                           }

                           @Override
                           public void onNext(ResultIFTTT resultIFTTT) {
                               if (isViewAttached()) {
                                   getMvpView().progressDialog().dismiss();
                               }
                               // A failed or null result leaves caches, events and the view
                               // untouched; only the dialog has been closed above.
                               if (resultIFTTT != null && resultIFTTT.isSuccess()) {
                                   IFTTTInfo savedInfo;
                                   // The rule returned by the server is used when present;
                                   // otherwise the submitted object stands in for the saved state.
                                   if (resultIFTTT.getIftttInfo() == null) {
                                       savedInfo = iftttInfo;
                                   } else {
                                       savedInfo = resultIFTTT.getIftttInfo();
                                   }
                                   // Plan-column rules live in the schedule cache and all others
                                   // in the linkage cache; deleteLinkage uses the same split.
                                   if (savedInfo.sourceIsPlanColumn()) {
                                       ScheduleDataCache.getInstance().updateSchedule(savedInfo);
                                   } else {
                                       BLLinkageDataManger.getInstance().updateCacheLinkageInfo(savedInfo);
                                   }
                                   // ADD or MODIFY is decided from the submitted rule, not the
                                   // saved one: a rule sent without a rule id counts as ADD, and
                                   // one with an id counts as MODIFY.
                                   EventBus.getDefault().post(new EventIFTTTChanged(TextUtils.isEmpty(iftttInfo.getRuleid()) ?
                                           EventIFTTTChanged.Action.ADD
                                           : EventIFTTTChanged.Action.MODIFY, savedInfo));

                                   if (isViewAttached()) {
                                       getMvpView().onSaveSuccess();
                                   }
                               }
                           }

                           @Override
                           public void onError(Throwable e) {
                               // Errors only close the dialog; no message is shown and nothing is
                               // cached.
                               if (isViewAttached()) {
                                   getMvpView().progressDialog().dismiss();
                               }
                           }

                           @Override
                           public void onComplete() {

                           }
                       });
    }

    /**
     * Deletes the rule on the server. On success it drops the rule from the matching cache, posts
     * a DELETE event and tells the view. The dialog is shown before subscribing, which relies on a
     * view being attached at call time.
     */
    public void deleteLinkage(final IFTTTInfo iftttInfo) {
        getMvpView().progressDialog().show();
        mBLIFTTTManager.deleteIFTTT(iftttInfo)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new DisposableObserver<BaseResult>() {
                           @Override
                           public void onNext(BaseResult baseResult) {
                               if (baseResult != null && baseResult.isSuccess()) {
                                   if (iftttInfo.sourceIsPlanColumn()) {
                                       ScheduleDataCache.getInstance().remove(iftttInfo);
                                   } else {
                                       BLLinkageDataManger.getInstance().remove(iftttInfo);
                                   }
                                   EventBus.getDefault().post(new EventIFTTTChanged(EventIFTTTChanged.Action.DELETE, iftttInfo));
                                   if (isViewAttached()) {
                                       getMvpView().onDeleteSuccess();
                                   }
                               }
                           }

                           @Override
                           public void onError(Throwable e) {
                               // RxJava does not call onComplete after onError, so the error path
                               // routes through it to get the dialog dismissed.
                               onComplete();
                           }

                           @Override
                           public void onComplete() {
                               if (isViewAttached()) {
                                   getMvpView().progressDialog().dismiss();
                               }
                           }
                       });
    }

    /**
     * Decoding the bundled picture and reading its resource name happen on the calling thread
     * through the view's context; only the file write runs on the IO scheduler. The file is named
     * after the resource entry name plus ".png".
     */
    private void uploadDefaultIcon(final IFTTTInfo iftttInfo) {
        final Bitmap bitmap = BitmapFactory.decodeResource(getMvpView().getContext().getResources(),
                R.mipmap.linkage_pic_3);
        final String fileName = getMvpView().getContext().getResources().getResourceEntryName(R.mipmap.linkage_pic_3) + ".png";
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                emitter.onNext(bitmapToFile(bitmap, fileName));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DisposableObserver<File>() {
              @Override
              public void onNext(File file) {
                  // If the view went away while the file was being written, both the upload and
                  // the save are dropped.
                  if (isViewAttached()) {
                      upLoadFile(file, iftttInfo);
                  }
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onComplete() {

              }
          });
    }

    /**
     * Posts the icon as a multipart request with two parts: one named "file" holding the raw
     * bytes, and a plain-text part carrying the JSON of a ParamUploadFile whose mtag is
     * "file_familyicon".
     */
    private void upLoadFile(File file, final IFTTTInfo iftttInfo) {
        BLProgressDialog mProgressDialog = getMvpView().progressDialog();
        // The dialog may already be up, so it is shown only when hidden.
        if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ParamUploadFile uploadFile = new ParamUploadFile();
        uploadFile.setMtag("file_familyicon");
        RequestBody mtag = RequestBody.create(MediaType.parse("text/plain"), JSON.toJSONString(uploadFile));

        AppCommonService.Creater.newService(true).uploadFile(body, mtag)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver<BaseDataResult<DataUploadFile>>() {
                                    @Override
                                    public void onNext(BaseDataResult<DataUploadFile> dataUploadFileBaseDataResult) {
                                        if (isViewAttached()) {
                                            // The dialog is closed here and shown again by
                                            // saveLinkage's own onSubscribe.
                                            getMvpView().progressDialog().dismiss();
                                            // On success the returned file path becomes the rule's
                                            // background, with extend info created if the rule has
                                            // none, and saveLinkage runs again. On a failed result
                                            // the save is abandoned without any message.
                                            if (dataUploadFileBaseDataResult != null && dataUploadFileBaseDataResult.isSuccess()) {
                                                DataUploadFile resultInfo =
                                                        dataUploadFileBaseDataResult.dataInfo(DataUploadFile.class);
                                                String backgroundUrl = resultInfo.getFilepath();
                                                IFTTTExtendInfo extendInfo = iftttInfo.extendInfo();
                                                if (extendInfo == null) {
                                                    extendInfo = new IFTTTExtendInfo();
                                                }
                                                extendInfo.setBackground(backgroundUrl);
                                                iftttInfo.setExtendInfo(extendInfo);
                                                saveLinkage(iftttInfo);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (isViewAttached()) {
                                            getMvpView().progressDialog().dismiss();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
    }

    /**
     * Writes the bitmap as a PNG into a linkageIcon folder and returns the file. The folder sits
     * under the external cache when storage is mounted and that directory exists, and otherwise
     * under the internal cache.
     */
    private File bitmapToFile(Bitmap bitmap, String fileName) {
        String fileDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                BLAppUtils.getApp().getExternalCacheDir() != null) {
            fileDir = BLAppUtils.getApp().getExternalCacheDir() + System.getProperty("file.separator") + "linkageIcon" + System.getProperty("file.separator");

        } else {
            fileDir = BLAppUtils.getApp().getCacheDir() + System.getProperty("file.separator") + "linkageIcon" + System.getProperty("file.separator");

        }
        final File dirFiles = new File(fileDir);
        if (!dirFiles.exists()) {
            dirFiles.mkdir();
        }
        File file = new File(fileDir + fileName);
        // An existing file with this name is returned as it is, without re-encoding, so later
        // saves reuse the icon written first.
        if (file.exists()) {
            return file;
        }

        java.io.OutputStream outStream = null;
        try {
            outStream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality argument of 100 has no effect. A false return is
            // turned into an exception so that the cleanup below runs.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)) {
                throw new java.io.IOException("PNG compress failed");
            }
            outStream.flush();
            outStream.close();
            // Nulled after a successful close so the catch block knows there is nothing left to
            // close.
            outStream = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception ignored) {
                }
            }
            // The partial file is removed because an existing file is returned unchecked on the
            // next call. The RuntimeException then reaches the subscriber's onError in
            // uploadDefaultIcon, which ignores it.
            file.delete();
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Turns a device action's JSON into the JSON the H5 scene page takes. The result holds the
     * device and gateway ids, the "h5Extend" field of the action's extend JSON when present, and
     * one command built from the stored standard data. Returns null when the input parses to null.
     */
    public String parseActionInfoToH5(String actionInfoJson) {
        IFTActionDataDevice actionDataDevice = JSON.parseObject(actionInfoJson, IFTActionDataDevice.class);
        if (actionDataDevice == null) {
            return null;
        }
        BLH5SceneCmdInfo h5SceneCmdInfo = new BLH5SceneCmdInfo();
        h5SceneCmdInfo.did = actionDataDevice.getEndpointId();
        h5SceneCmdInfo.gatewayDid = actionDataDevice.getGatewayId();
        // An extend value that is not JSON, or that lacks the field, leaves extend unset instead
        // of failing the conversion.
        try {
            if (!TextUtils.isEmpty(actionDataDevice.getExtend())) {
                h5SceneCmdInfo.extend = JSON.parseObject(actionDataDevice.getExtend()).getString("h5Extend");
            }
        } catch (Exception e) {

        }
        BLStdData stdData = JSON.parseObject(actionDataDevice.getContent(), BLStdData.class);
        BLH5SceneCmdInfo.CmdsBean cmdsBean = new BLH5SceneCmdInfo.CmdsBean();
        cmdsBean.params.addAll(stdData.getParams());
        // Only the first value of each inner list is kept, paired by index with params. For
        // example, params [pwr, temp] with vals [[{val:1}], [{val:26}]] give one command with
        // params [pwr, temp] and vals [1, 26].
        for (int i = 0; i < stdData.getVals().size(); i++) {
            ArrayList<BLStdData.Value> value = stdData.getVals().get(i);
            cmdsBean.vals.add(value.get(0).getVal());
        }
        h5SceneCmdInfo.cmds.add(cmdsBean);
        return JSON.toJSONString(h5SceneCmdInfo);
    }

    /**
     * Returns true when a device event (type 0) is matched by one of the given devControl actions.
     * A match needs the same endpoint id as the event's device id, and the action's value for the
     * event's key equal to the event's reference value. Any exception, such as a non-Integer value
     * failing the cast, is printed and yields false.
     */
    public boolean actionContainsEvent(BaseEvent baseEvent, List<IFTActionData> iftActionDatas) {
        try {
            if (baseEvent.getType() == 0 && iftActionDatas != null) {
                for (IFTActionData action : iftActionDatas) {
                    if ("devControl".equals(action.getType())) {
                        IFTActionDataDevice devControl = (IFTActionDataDevice) action.dataInfo(IFTActionDataDevice.class);
                        if (devControl != null) {
                            String did = devControl.getEndpointId();
                            if (baseEvent.getIdev_did() != null && baseEvent.getIdev_did().equals(did)) {
                                Integer value = (Integer) EndpointControlDataUtils.checkOutItfValue(devControl.contentInfo(), baseEvent.getIkey());
                                if (value != null && value == baseEvent.getRef_value()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of actionContainsEvent for one action against a list of events, using the same
     * device, key and value test. Unlike that method, it does not require the event type to be 0.
     * A non-devControl action or a null list gives false.
     */
    public boolean eventContainsAction(IFTActionData actionData, List<BaseEvent> baseEvents) {
        try {
            if ("devControl".equals(actionData.getType()) && baseEvents != null) {
                IFTActionDataDevice devControl = (IFTActionDataDevice) actionData.dataInfo(IFTActionDataDevice.class);
                if (devControl != null) {
                    String did = devControl.getEndpointId();
                    for (BaseEvent baseEvent : baseEvents) {
                        if (baseEvent.getIdev_did() != null && baseEvent.getIdev_did().equals(did)) {
                            Integer value = (Integer) EndpointControlDataUtils.checkOutItfValue(devControl.contentInfo(), baseEvent.getIkey());
                            if (value != null && value == baseEvent.getRef_value()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
