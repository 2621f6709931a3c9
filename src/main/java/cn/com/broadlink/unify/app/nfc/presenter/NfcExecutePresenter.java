/*
 * Drives the NFC tag flow. It uploads or deletes family private data through
 * NfcPrivateDataManager, writes an NDEF message to a physical tag, and converts an H5 scene
 * command JSON into NfcPrivateData's action fields. The network calls run on the IO scheduler,
 * report to the view on the main thread and toggle progress around the request. writeTag builds
 * the payload from a string resource and the current family ID and stores it in mPayload, which
 * the background callable then reads. The callable returns an NfcWriteResult for expected failures
 * instead of throwing, and the BiConsumer maps that result onto onWriteSuccess or onWriteFailed.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.common.NfcRecordFactory;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcPrivateData;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcWriteResult;
import cn.com.broadlink.unify.app.nfc.view.INfcExecuteView;
import cn.com.broadlink.unify.app.scene.model.data.BLH5SceneCmdInfo;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.private_data.annotation.MTag;

import com.alibaba.fastjson.JSON;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NfcExecutePresenter extends IBasePresenter<INfcExecuteView> {

    public static final String TAG = "NfcExecutePresenter";

    /**
     * Assigned by every writeTag call before the background write starts, and read from inside
     * that write's callable on the IO thread.
     */
    public String         mPayload;

    public void updatePrivateData(String did, String data, @MTag final String tag) {

        // Progress is turned off in both the success and error consumers, before the view is
        // notified or the toast appears.
        mMvpView.onProgress(true);

        addDisposable(
                NfcPrivateDataManager.getInstance()
                        .updatePrivateData(did, data, tag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean ret) throws Exception {
                                BLLogUtils.d(TAG, "上传NFC家庭私有数据成功!");
                                mMvpView.onProgress(false);
                                mMvpView.onUpdateFinished();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                BLLogUtils.e(TAG, "上传NFC家庭私有数据失败!");
                                mMvpView.onProgress(false);
                                // A failed upload only shows a generic network-error toast. The
                                // view gets no separate failure callback.
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                            }
                        })

        );
    }

    public void deletePrivateData(String did, @MTag final String tag) {

        mMvpView.onProgress(true);

        addDisposable(
                NfcPrivateDataManager.getInstance()
                        .deletePrivateData(did, tag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean ret) throws Exception {
                                BLLogUtils.d(TAG, "删除NFC家庭私有数据成功!");
                                mMvpView.onProgress(false);
                                // Deleting an "nfc-scene" record reports onDeleteSceneSuccess. Any
                                // other tag, such as "nfc-device", reports onUpdateFinished.
                                if (tag.equals("nfc-scene")) {
                                    mMvpView.onDeleteSceneSuccess();
                                } else {
                                    mMvpView.onUpdateFinished();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                BLLogUtils.e(TAG, "删除NFC家庭私有数据失败!");
                                mMvpView.onProgress(false);
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                            }
                        })

        );
    }


    public void writeTag(@MTag String mTag, Context context, Tag tag, String id) {
        // Delegates with an empty gateway id, which fills the gateway slot of the device payload
        // if mTag is "nfc-device".
        writeTag(mTag, context, tag, id, "");
    }

    /**
     * 写入Tag
     */
    @SuppressLint("CheckResult")
    public void writeTag(@MTag String mTag, Context context, Tag tag, String id, String gateWayId) {

        // The current family ID from the cache is the first format argument of both payload
        // templates.
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        if ("nfc-scene".equals(mTag)) {
            // The scene payload is formatted with (familyId, id). The device payload is formatted
            // with (familyId, id, gateWayId).
            mPayload = context.getResources().getString(R.string.custom_nfc_scene_payload, familyId, id);
        } else if ("nfc-device".equals(mTag)) {
            mPayload = context.getResources().getString(R.string.custom_nfc_device_payload, familyId, id, gateWayId);
        } else {
            // Any other tag value throws before onWriteBegin, so the view never enters the writing
            // state.
            throw new IllegalArgumentException("Mtag 类型值错误!");
        }

        BLLogUtils.d(TAG, "负载信息 -> " + mPayload);

        // Notifies the view before the background write, and the BiConsumer below reports the
        // outcome.
        mMvpView.onWriteBegin();

        Single.fromCallable(
                new Callable<NfcWriteResult>() {
                    @Override
                    public NfcWriteResult call() throws Exception {
                        BLLogUtils.d(TAG, "writeTag ->");

                        NfcWriteResult writeResult = new NfcWriteResult();

                        // Ndef.get returns null for tags without NDEF technology. These get the
                        // "invalid tag" tip instead of the default write-failed tip.
                        Ndef ndef = Ndef.get(tag);
                        if (ndef == null) {
                            BLLogUtils.e(TAG, "writeTag error -> 不支持非NDEF格式的NFC设备");
                            writeResult.tipStringId = R.string.common_nfc_tag_write_invalid;
                            return writeResult;
                        }
                        // An already connected tag returns the default result, so the generic
                        // write-failed tip is shown.
                        if (ndef.isConnected()) {
                            BLLogUtils.e(TAG, "writeTag error -> 标签已连接");
                            return writeResult;
                        }
                        // Read-only tags are rejected before connecting, with the "invalid tag"
                        // tip.
                        if (!ndef.isWritable()) {
                            BLLogUtils.e(TAG, "writeTag error -> 标签不可写入");
                            writeResult.tipStringId = R.string.common_nfc_tag_write_invalid;
                            return writeResult;
                        }
                        try {
                            // Connecting inside the try means the finally block closes the tag on
                            // every later path, including the early size-check return.
                            ndef.connect();

                            // Three records are built: an external record carrying mPayload, an
                            // Android application record with this app's package name, and the
                            // record from createIosRecord.
                            NdefMessage ndefMessage = new NdefMessage(
                                    NfcRecordFactory.createExternalRecord(mPayload, BLAppUtils.getApp()),
                                    NfcRecordFactory.createAarRecord(BLAppUtils.getApp().getPackageName()),
                                    NfcRecordFactory.createIosRecord());
                            BLLogUtils.d(TAG, "NdefMessage record size ->" + ndefMessage.getRecords().length);
                            int maxSize = ndef.getMaxSize();
                            BLLogUtils.d(TAG, "tag support max size ->" + maxSize);
                            int length = ndefMessage.getByteArrayLength();
                            BLLogUtils.d(TAG, "message byte size ->" + length);
                            // Checks the size before anything is written. For example, a tag with
                            // a maxSize of 137 and a message of 150 bytes gets the "tag too small"
                            // tip and is left untouched.
                            if (length > maxSize) {
                                BLLogUtils.e(TAG, "writeTag error -> NFC Message 负载数据超过NFC标签最大值");
                                writeResult.tipStringId = R.string.common_nfc_tag_size_small;
                                return writeResult;
                            }
                            ndef.writeNdefMessage(ndefMessage);
                            BLLogUtils.d(TAG, "writeTag -> success!");
                            // This is the only path that sets success to true.
                            writeResult.success = true;
                            return writeResult;
                        } catch (FormatException e) {
                            BLLogUtils.e(TAG, "writeTag -> 标签格式错误!");
                            // A FormatException from writing maps to the "invalid tag" tip rather
                            // than the generic one.
                            writeResult.tipStringId = R.string.common_nfc_tag_write_invalid;
                            e.printStackTrace();
                            return writeResult;
                        } catch (IOException e) {
                            BLLogUtils.e(TAG, "writeTag -> IO异常!");
                            e.printStackTrace();
                            // An IOException while connecting or writing keeps the default
                            // write-failed tip.
                            return writeResult;
                        } finally {
                            // If close itself throws, the exception leaves the callable, and the
                            // BiConsumer receives a null result and the throwable.
                            ndef.close();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<NfcWriteResult, Throwable>() {
            @Override
            public void accept(NfcWriteResult nfcWriteResult, Throwable throwable) throws Exception {
                // If the callable throws, nfcWriteResult is null and the default write-failed tip
                // is shown. Failures with needTip false are silent.
                if (nfcWriteResult == null) {
                    BLLogUtils.e(TAG, "writeTag -> 异常: " + throwable);
                    mMvpView.onWriteFailed(BLMultiResourceFactory.text(new NfcWriteResult().tipStringId));
                } else if (nfcWriteResult.success) {
                    // success is checked before needTip, so a successful write never reaches the
                    // tip branch.
                    mMvpView.onWriteSuccess();
                } else if (nfcWriteResult != null && nfcWriteResult.needTip) {
                    mMvpView.onWriteFailed(BLMultiResourceFactory.text(nfcWriteResult.tipStringId));
                }
            }
        });
    }

    public void parseCmdFromH5(String h5CmdInfo, NfcPrivateData data, BLEndpointInfo info) {
        // A null parse result or an empty scene name leaves data completely unchanged.
        BLH5SceneCmdInfo sceneCmdInfo = JSON.parseObject(h5CmdInfo, BLH5SceneCmdInfo.class);
        List<BLStdData> stdDataLists = new ArrayList<>();
        if (sceneCmdInfo != null && !TextUtils.isEmpty(sceneCmdInfo.name)) {
            // Each command becomes one BLStdData with act "set".
            for (BLH5SceneCmdInfo.CmdsBean cmds : sceneCmdInfo.cmds) {
                BLStdData stdData = new BLStdData();
                stdData.setAct("set");
                // params and vals are paired by index, so vals must be at least as long as params.
                // For example, params [pwr, temp] with vals [1, 26] give params [pwr, temp] and
                // vals [[1], [26]], each value wrapped in its own one-element list.
                for (int i = 0; i < cmds.params.size(); i++) {
                    stdData.getParams().add(cmds.params.get(i));
                    ArrayList<BLStdData.Value> valueList = new ArrayList<>();
                    BLStdData.Value value = new BLStdData.Value<>();
                    value.setVal(cmds.vals.get(i));
                    valueList.add(value);
                    stdData.getVals().add(valueList);
                }
                stdDataLists.add(stdData);
            }
            // With no commands, action becomes null rather than the JSON of an empty list.
            if (stdDataLists.isEmpty()) {
                data.action = null;
            } else {
                data.action = JSON.toJSONString(stdDataLists);
            }
            data.actionDescribe = sceneCmdInfo.name;
            // The endpoint info is used only when the scene has neither did nor gatewayDid. If
            // either one is present, both are copied from the scene, even if the other is empty.
            if (TextUtils.isEmpty(sceneCmdInfo.did) && TextUtils.isEmpty(sceneCmdInfo.gatewayDid)) {
                data.did = info.getEndpointId();
                data.gatewayDid = info.getGatewayId();
            } else {
                data.did = sceneCmdInfo.did;
                data.gatewayDid = sceneCmdInfo.gatewayDid;
            }
        }
    }
}
