/*
 * Sends one power status to a list of endpoints, in batches of at most 60. Within a batch each
 * endpoint is controlled on the IO scheduler in parallel through flatMap, and results come back on
 * the main thread. When a batch terminates, controlFinish runs the rest of the list through
 * startControl again, until the list is used up. The listener set by init receives onControlBegin
 * once, onResultNotify for each successful endpoint, and onControlEnd after the final batch.
 * mStatus, mSeq and mDidString are shared fields that doAction reads on worker threads, so init
 * must come before startControl.
 */
package cn.com.broadlink.unify.app.main.common;

import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.BcctrlData;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PwrAllControlExecutor {

    public static final String       TAG = "PwrAllControlExecutor";
    /**
     * Holds the subscription of the batch now running, so that a new start can cancel it.
     */
    public              Disposable   mDisposable;
    /**
     * Value written to every endpoint's "pwr" parameter in the current run.
     */
    public              int          mStatus;
    /**
     * Sequence number placed into the bcctrl payload; set by init.
     */
    public              int          mSeq;
    public List<BLEndpointInfo> mAllEndpointInfoList;
    public List<BLEndpointInfo> mSubEndpointInfoList;
    public String               mDidString;

    public OnResultNotifyListener mCallback;

    /**
     * Must be called before startControl; without it mCallback is null and no progress is
     * reported, and mSeq stays 0.
     */
    public void init(OnResultNotifyListener callback, int seq) {
        mCallback = callback;
        mSeq = seq;
    }

    public interface OnResultNotifyListener {

        void onControlBegin();

        void onResultNotify();

        void onControlEnd();
    }

    public void startControl(final int status, List<BLEndpointInfo> allEndpointInfoList) {
        startControl(status, allEndpointInfoList, true);
    }

    private void startControl(final int status, List<BLEndpointInfo> allEndpointInfoList, boolean showBeginDialog) {

        // Disposing a running batch also skips its doOnTerminate, so the cancelled run never calls
        // controlFinish or onControlEnd.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // The caller's list is kept and later shrunk in place by controlFinish.
        mAllEndpointInfoList = allEndpointInfoList;
        mStatus = status;
        // Caps each pass at 60 endpoints; e.g. 130 endpoints run as passes of 60, 60 and 10, with
        // onControlBegin only before the first.
        if (mAllEndpointInfoList.size() > 60) {
            mSubEndpointInfoList = mAllEndpointInfoList.subList(0, 60);
        } else {
            mSubEndpointInfoList = mAllEndpointInfoList;
        }

        if (mCallback != null && showBeginDialog) {
            BLLogUtils.d(TAG, "Begin Control Time -> " + System.currentTimeMillis());
            mCallback.onControlBegin();
        }

        // Computed once per batch, before any doAction runs, because every directly connected
        // endpoint in the batch sends this same string.
        mDidString = getDidString();
        BLLogUtils.d(TAG, "Did info -> " + mDidString);

        // flatMap subscribes each inner observable on its own IO thread, so results arrive in
        // completion order rather than list order.
        mDisposable = Observable.fromIterable(mSubEndpointInfoList)//
                .flatMap(new Function<BLEndpointInfo, ObservableSource<BLStdControlResult>>() {
                    @Override
                    public ObservableSource<BLStdControlResult> apply(@io.reactivex.annotations.NonNull BLEndpointInfo epInfo) throws Exception {
                        return Observable.just(epInfo)//
                                .subscribeOn(Schedulers.io())//
                                .map(new Function<BLEndpointInfo, BLStdControlResult>() {
                                    @Override
                                    public BLStdControlResult apply(@io.reactivex.annotations.NonNull BLEndpointInfo info) throws Exception {
                                        return doAction(info);
                                    }
                                });
                    }
                })//
                .observeOn(AndroidSchedulers.mainThread())//
                .doOnNext(new Consumer<BLStdControlResult>() {
                    @Override
                    public void accept(BLStdControlResult baseResult) throws Exception {
                        BLLogUtils.d(TAG, "execute success");
                        // A null result, a success, error codes -3 or -7, and any other failure
                        // each lead to a different branch; only a success notifies the listener.
                        if (baseResult != null) {
                            if (baseResult.succeed()) {
                                if(mCallback != null){
                                    mCallback.onResultNotify();
                                }
                            } else if (baseResult.getError() == -3 || baseResult.getError() == -7) {
                                BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
                            } else {
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                            }
                        } else {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
                        }
                    }
                })//
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        BLLogUtils.d(TAG, "execute doFinally");
                        controlFinish();
                    }
                })//
                .subscribe();

    }

    private void controlFinish() {
        // A batch smaller than the full list means endpoints remain; removing the batch's entries
        // and restarting with showBeginDialog false continues without a second begin notification.
        if (mSubEndpointInfoList.size() < mAllEndpointInfoList.size()) {
            mAllEndpointInfoList.removeAll(mSubEndpointInfoList);
            startControl(mStatus, mAllEndpointInfoList, false);
        } else {
            if (mCallback != null) {
                mCallback.onControlEnd();
                BLLogUtils.d(TAG, "End Control Time -> " + System.currentTimeMillis());
            }
        }
    }

    /**
     * Runs on an IO thread and blocks on the endpoint control call; a successful result's data is
     * cached in the power status query helper under the endpoint id.
     */
    private BLStdControlResult doAction(BLEndpointInfo epInfo) {
        BLLogUtils.d(TAG, "doAction，ThreadName -> " + Thread.currentThread().getName());
        //pwr
        Integer pwr = mStatus;
        BLStdControlParam param = EndpointControlDataUtils.setDevStatus("pwr", pwr);
        // Only endpoints with no gateway id get the extra bcctrl parameter, whose value at index 1
        // is a JSON object carrying mSeq and the batch's did string.
        if (TextUtils.isEmpty(epInfo.getGatewayId())) {
            List<String> paramList = param.getParams();
            paramList.add("bcctrl");
            ArrayList<BLStdData.Value> value = new ArrayList<>();
            BLStdData.Value bcctrDataValue = new BLStdData.Value<>();
            BcctrlData data = new BcctrlData();
            data.setSeq(mSeq);
            List<BcctrlData.CmdDid> cmds = new ArrayList<>();
            BcctrlData.CmdDid cmdDid = new BcctrlData.CmdDid();
            cmdDid.setDid(mDidString);
            cmds.add(cmdDid);
            data.setCmds(cmds);
            JSONObject jsonObject = null;
            try {
                // If the Gson output cannot be parsed, jsonObject stays null and that null is what
                // gets sent as the value.
                jsonObject = new JSONObject(new Gson().toJson(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bcctrDataValue.setVal(jsonObject);
            bcctrDataValue.setIdx(1);
            value.add(bcctrDataValue);
            param.getVals().add(value);
        }
        BLStdControlResult result = BLEndpointSDKHelper.dnaCtrl(epInfo, param);
        if (result != null && result.succeed()) {
            EndpointPwrStatusQueryHelper.getInstance().setEndpointStatus(epInfo.getEndpointId(), result.getData());
        }
        return result;
    }

    //get did string by Endpoints
    private String getDidString() {
        // Joins characters 20 to 31 of each directly connected endpoint id in the batch with
        // commas, e.g. two such endpoints give a 12-character piece, a comma and a second
        // 12-character piece.
        StringBuilder allDidString = new StringBuilder();
        int index = 0;
        for (BLEndpointInfo endpointInfo : mSubEndpointInfoList) {
            // Gateway-attached endpoints are skipped, and so are ids shorter than 32 characters;
            // an empty result is possible.
            if (!TextUtils.isEmpty(endpointInfo.getGatewayId())) {
                index++;
                continue;
            }
            String did = endpointInfo.getEndpointId();
            if (!TextUtils.isEmpty(did) && did.length() >= 32) {
                String itemDid = did.substring(20, 32);
                if (allDidString.length() == 0) {
                    allDidString.append(itemDid);
                } else {
                    allDidString.append(",");
                    allDidString.append(itemDid);
                }
            }
            index++;
        }
        return allDidString.toString();
    }

}
