/*
 * Turns an NFC tag tap into a scene run or a device command, then reports the outcome as a system
 * notification. readTag reads the tag on an io thread and takes the first NDEF record's payload,
 * which must be of the external type. execute splits that text into lines and passes the third
 * line to sceneControl or deviceControl, depending on the second line. A tag that cannot be read
 * or has a malformed layout goes to the view through readTagFail. A well-formed tag whose scene,
 * device or stored action cannot be found or run produces a failure notification through
 * pushNotification.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.model.NfcPrivateDataManager;
import cn.com.broadlink.unify.app.nfc.model.bean.NfcPrivateData;
import cn.com.broadlink.unify.app.nfc.view.INfcInductionView;
import cn.com.broadlink.unify.app.push.tools.NotificationUtils;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.notification.model.message.PushMessageInfo;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The view may be detached at any time, so every call on mMvpView is guarded by isViewAttached.
 */
public class NfcInductionPresenter extends IBasePresenter<INfcInductionView> {

    public static final String TAG = "NfcInductionPresenter";

    /**
     * 设备信息数据管理类
     */
    public final BLEndpointDataManager mBLEndpointDataManager;
    /**
     * Used only to look up the room name shown in the device success message.
     */
    public final BLRoomDataManager     mRoomDataManager;

    public NfcInductionPresenter(BLEndpointDataManager BLEndpointDataManager, BLRoomDataManager roomDataManager) {
        mBLEndpointDataManager = BLEndpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    /**
     * 读取TAG标签数据成功则开始执行
     */
    private void execute(String content) {
        // For example, "x\ndevice\nf1/e1/42" splits into three parts. Index 0 is never inspected,
        // index 1 picks the branch and index 2 carries the slash-separated ids.
        String[] msgBody = content.split("\n");
        // String.split drops trailing empty strings, so "x\nscene\nf1/s1\n" still yields three
        // parts. Any other count is treated as a tag format error.
        if (msgBody.length == 3) {
            if (msgBody[1].equals("scene")) {
                BLLogUtils.d(TAG, "NFC TAG 场景控制");
                sceneControl(msgBody[2]);
            } else if (msgBody[1].equals("device")) {
                BLLogUtils.d(TAG, "NFC TAG 设备控制");
                deviceControl(msgBody[2]);
            } else {
                BLLogUtils.e(TAG, "NFC TAG 赋值类型错误");
                readTagFail();
            }

        } else {
            BLLogUtils.e(TAG, "NFC TAG 赋值数据格式错误");
            readTagFail();
        }

    }


    /**
     * 场景控制：familyId/sceneId
     */
    private void sceneControl(String msgBody) {
        // "f1/s1" gives the family id in msg[0] and the scene id in msg[1]. Any further segments
        // are ignored.
        String[] msg = msgBody.split("/");
        if (msg.length < 2) {
            BLLogUtils.e(TAG, "NFC TAG 赋值数据格式错误");
            readTagFail();
            return;
        }
        // The callbacks below capture this same instance and set its text before each
        // notification.
        PushMessageInfo pushMessageInfo = new PushMessageInfo();
        BLSceneDataManager blSceneDataManager = new BLSceneDataManager();
        // The scene is resolved from local data. If it is missing, the tag format was still valid,
        // so the user gets a failure notification rather than a view error.
        BLSceneInfo sceneInfo = blSceneDataManager.sceneInfo(msg[1]);
        if (sceneInfo == null) {
            BLLogUtils.e(TAG, "NFC TAG 执行失败,场景信息不存在");
            pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
            pushNotification(pushMessageInfo);
            return;
        }
        // Runs the scene remotely for the family on an io thread and delivers the result on the
        // main thread. Both a non-success result and a thrown error produce the failure text.
        blSceneDataManager
                .executeSceneRemote(msg[0], sceneInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataResult<DataSceneTaskInfo>>() {
                    @Override
                    public void accept(@NonNull BaseDataResult<DataSceneTaskInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_scene_execute_by_nfc_success, sceneInfo.getFriendlyName()));
                        } else {
                            pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
                        }
                        pushNotification(pushMessageInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
                        pushNotification(pushMessageInfo);
                    }
                });

    }

    /**
     * 设备控制：familyId/endpointId/timestamp
     */
    private void deviceControl(String msgBody) {
        PushMessageInfo pushMessageInfo = new PushMessageInfo();
        String[] msg = msgBody.split("/");
        // At least three segments are needed, for example "f1/e1/42": family id, endpoint id, and
        // a timestamp used later to pick the stored action.
        if (msg.length < 3) {
            BLLogUtils.e(TAG, "NFC TAG 赋值数据格式错误");
            readTagFail();
            return;
        }
        String familyId = msg[0];
        String endpointId = msg[1];
        String timestamp = msg[2];
        BLEndpointInfo endpointInfo = mBLEndpointDataManager.endpointInfo(endpointId);

        if (endpointInfo == null) {
            BLLogUtils.e(TAG, "数据库查不到设备信息...");
            pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
            pushNotification(pushMessageInfo);
            return;
        }

        // The endpoint is registered with the SDK controller before any dnaCtrl call below.
        BLLet.Controller.addDevice(EndpointUtils.endpointInfo2Device(endpointInfo));

        String gatewayId = endpointInfo.getGatewayId();
        if (!TextUtils.isEmpty(gatewayId)) {
            // The gateway is looked up by its id in local endpoint data and registered as well,
            // because dnaCtrl may address it.
            BLLet.Controller.addDevice(EndpointUtils.endpointInfo2Device(mBLEndpointDataManager.endpointInfo(gatewayId)));
        }

        // When the type flag is 2, each endpoint listed in the group is also looked up locally and
        // registered.
        if (endpointInfo.getDevicetypeFlag() == 2) {
            List<BLGroupItemInfo> groupItemInfos = endpointInfo.getGroupdevice();
            if (groupItemInfos != null && !groupItemInfos.isEmpty()) {
                for (BLGroupItemInfo itemInfo : groupItemInfos) {
                    BLLet.Controller.addDevice(EndpointUtils.endpointInfo2Device(mBLEndpointDataManager.endpointInfo(itemInfo.getEndpointId())));
                }
            }
        }

        // getNfcTagInfo emits a single DataPrivateDataInfo, and both its result and any error end
        // in exactly one notification.
        getNfcTagInfo(endpointId, familyId).subscribe(new Observer<DataPrivateDataInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull DataPrivateDataInfo dataInfo) {
                // Empty content means there is no stored action to match, so the user gets a
                // failure notification.
                String privateDataStr = dataInfo.getContent();
                if (TextUtils.isEmpty(privateDataStr)) {
                    BLLogUtils.e(TAG, "未查询的NFC私有数据...");
                    pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
                    pushNotification(pushMessageInfo);
                    return;
                }

                BLLogUtils.d(TAG, "NFC私有数据目标时间戳 timestamp-> " + timestamp);
                BLLogUtils.d(TAG, "NFC私有数据-> " + privateDataStr);

                boolean isMatch = false;
                // The content is a JSON array of NfcPrivateData entries. The first entry whose
                // timestamp equals the tag's third segment is used, and break stops the search
                // there.
                List<NfcPrivateData> privateDatas = JSON.parseArray(privateDataStr, NfcPrivateData.class);
                for (NfcPrivateData privateData : privateDatas) {
                    if (privateData.timestamp.equals(timestamp)) {
                        isMatch = true;
                        // action is itself a JSON array of control parameters, and each one is
                        // sent separately. With no gatewayDid, the command goes to did with an
                        // empty sub-device id. Otherwise it goes to gatewayDid, with did as the
                        // sub-device.
                        for (BLStdControlParam controlParam : JSON.parseArray(privateData.action, BLStdControlParam.class)) {
                            BLLogUtils.d(TAG, "dnaCtrl -> " + BLEndpointSDKHelper.dnaCtrl(TextUtils.isEmpty(privateData.gatewayDid) ? privateData.did : privateData.gatewayDid,
                                    TextUtils.isEmpty(privateData.gatewayDid) ? "" : privateData.did, JSON.toJSONString(controlParam),
                                    "dev_ctrl", null));
                        }
                        String deviceName = endpointInfo.getFriendlyName();
                        BLRoomInfo roomInfo = mRoomDataManager.roomInfo(endpointInfo.getRoomId());
                        // The success text combines the room name (empty when the room is
                        // unknown), the device name and the entry's action description.
                        pushMessageInfo.showBigText = true;
                        pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_device_execute_by_nfc_success, roomInfo == null ? "" : roomInfo.getName(), deviceName, privateData.actionDescribe));
                        break;
                    }
                }
                // If no timestamp matched, the text is replaced with the failure message. A
                // notification is pushed exactly once per emitted item.
                if (!isMatch) {
                    BLLogUtils.e(TAG, "未匹配到设备NFC标签私有数据...");
                    pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
                }
                pushNotification(pushMessageInfo);
            }

            // Query or parse errors reach here and are reported as a failure notification.
            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                BLLogUtils.e(TAG, "onError...");
                pushMessageInfo.setMsg(BLMultiResourceFactory.text(R.string.common_execute_by_nfc_fail));
                pushNotification(pushMessageInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Uses the data held by NfcPrivateDataManager when it already has an "nfc-device" tag for this
     * family and endpoint. Otherwise it queries first and reads the stored data only on a
     * successful query. On a failed query it emits a newly constructed DataPrivateDataInfo. Both
     * branches subscribe on the io scheduler.
     */
    private ObservableSource<DataPrivateDataInfo> getNfcTagInfo(String endpointId, String familyId) {
        NfcPrivateDataManager privateDataManager = NfcPrivateDataManager.getInstance();
        if (privateDataManager.hasNfcTag(familyId, endpointId, "nfc-device")) {
            return Observable.just(privateDataManager.getDevicePrivateData(familyId, endpointId))
                    .subscribeOn(Schedulers.io());
        } else {
            return privateDataManager
                    .queryTag(endpointId, "nfc-device", familyId)
                    .flatMap(new Function<ResultPrivateDataInfo, ObservableSource<DataPrivateDataInfo>>() {
                        @Override
                        @NonNull
                        public ObservableSource<DataPrivateDataInfo> apply(@NonNull ResultPrivateDataInfo dataPrivateDataInfo) throws Exception {
                            if (dataPrivateDataInfo.isSuccess()) {
                                return Observable.just(privateDataManager.getDevicePrivateData(familyId, endpointId));
                            } else {
                                return Observable.just(new DataPrivateDataInfo());
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }

    }


    /**
     * 读取标签失败
     */
    private void readTagFail() {
        // Signals the view only when it is attached, so a read error after detach is silently
        // dropped.
        if (isViewAttached()) {
            mMvpView.onReadTagFailed();
        }
    }


    /**
     * Performs the blocking tag I/O on an io thread and hands the payload text to execute on the
     * main thread.
     */
    public void readTag(final Tag tag) {

        Single
                .fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        Ndef ndef = Ndef.get(tag);
                        // close sits in finally, so the tag connection is released even if
                        // getNdefMessage throws.
                        ndef.connect(); // 连接到NFC设备
                        NdefMessage ndefMessage;
                        try {
                            ndefMessage = ndef.getNdefMessage(); // 从NFC设备中读取NDEF消息
                        } finally {
                            ndef.close();
                        }
                        if (ndefMessage != null) {
                            BLLogUtils.d(TAG, "NdefMessage record size ->" + ndefMessage.getRecords().length);
                            // Only the first record is examined, and it must use
                            // TNF_EXTERNAL_TYPE. Any other record type falls through to return
                            // null.
                            NdefRecord ndefRecord = ndefMessage.getRecords()[0];
                            if (ndefRecord.getTnf() == NdefRecord.TNF_EXTERNAL_TYPE) {//判断TNF是否为0x04
                                byte[] payload = ndefRecord.getPayload(); // 获取NFC记录的有效载荷
                                // The payload bytes are decoded with the platform default charset.
                                String msg = new String(payload, Charset.defaultCharset());
                                BLLogUtils.d(TAG, "readTag ,NFC tag payload - >" + msg);
                                return msg;
                            } else {
                                BLLogUtils.e(TAG, "readTag -> 标签TNF 或者 RTD 格式错误");
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        // In RxJava 2, a null returned from fromCallable becomes an error, so both
                        // "no usable record" and any I/O exception arrive here with s null and are
                        // handled by readTagFail.
                        if (s != null) {
                            execute(s);
                        } else {
                            BLLogUtils.e(TAG, "NFC TAG 读取标签数据失败");
                            readTagFail();
                        }
                    }
                });

    }

    /**
     * Shows a system notification titled with the app name and carrying the prepared message, then
     * tells an attached view that a notification was posted.
     */
    private void pushNotification(PushMessageInfo pushMessageInfo) {
        NotificationUtils.showNotification(BLAppUtils.getApp(), BLMultiResourceFactory.text(R.string.app_name), "", pushMessageInfo);
        if (isViewAttached()) {
            mMvpView.onNotify();
        }
    }


}
