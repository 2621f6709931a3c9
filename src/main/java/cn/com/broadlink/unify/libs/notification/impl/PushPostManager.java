/*
 * Sends each push-service request as an HTTP POST built from a UrlConstant URL, the caller's
 * header map and a fastjson body. Most methods share one pipeline: HttpPostObservable runs the
 * request on the io scheduler, results move to the Android main thread, ResponseTransferFunc
 * parses the text there, and PushObserver routes it to the callback. One queryPushRecord overload
 * instead posts synchronously and returns the parsed response, and the device-list overload calls
 * it in a loop on the io scheduler to gather one result per device.
 */
package cn.com.broadlink.unify.libs.notification.impl;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.notification.constant.UrlConstant;
import cn.com.broadlink.unify.libs.notification.http.HttpPost;
import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.DeviceMessageResponse;
import cn.com.broadlink.unify.libs.notification.model.requests.ManagePushRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.QueryPushRecordRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.QueryUnreadMsgRequest;
import cn.com.broadlink.unify.libs.notification.model.requests.TokenReportRequest;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryPushEnableResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryPushRecordResponse;
import cn.com.broadlink.unify.libs.notification.model.response.QueryUnreadMsgResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PushPostManager {

    public static void tokenReport( TokenReportRequest request, Map<String, String> headerMap,Callback<BaseResponse> callback){
        BLLogUtils.d("tokenReport",JSON.toJSONString(request));
        // The request is wrapped in a one-element list, so the body is a JSON array rather than
        // the single object the other calls send.
        HttpPost httpPost = new HttpPost(UrlConstant.getReportTokenUrl(),headerMap, JSON.toJSONString(Collections.singletonList(request)));
        // Because map comes after observeOn, JSON parsing runs on the main thread, not the io
        // thread; the same holds for every chain built this way below.
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(BaseResponse.class))
                .subscribe(new PushObserver<BaseResponse>(callback));
    }

    public static void signOut(String token, Map<String, String> headerMap,Callback<BaseResponse> callback){

        JSONObject requestJson= new JSONObject();
        requestJson.put("touser",token);
        requestJson.put("accountlabel",1);
        HttpPost httpPost = new HttpPost(UrlConstant.getSignOutPushUrl(),headerMap, requestJson.toString());
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(BaseResponse.class))
                .subscribe(new PushObserver<BaseResponse>(callback));
    }

    /**
     * The request object is serialised as-is; PushManager.managePush fills its user, language and
     * single token entry.
     */
    public static void managePushEnable(ManagePushRequest managePushRequest, Map<String, String> headerMap,
            Callback<BaseResponse> callback){
        HttpPost httpPost = new HttpPost(UrlConstant.getSetPushSwitchUrl(),headerMap, JSON.toJSONString(managePushRequest));
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(BaseResponse.class))
                .subscribe(new PushObserver<BaseResponse>(callback));
    }

    public static void queryPushEnable (Callback<QueryPushEnableResponse> callback, Map<String, String> headerMap) {
        // Posts with a null body, so only the headers go to the server.
        HttpPost httpPost = new HttpPost(UrlConstant.getQueryPushSwitchUrl(),headerMap, null);
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(QueryPushEnableResponse.class))
                .subscribe(new PushObserver<QueryPushEnableResponse>(callback));

    }
    /**
     * Blocking variant: no scheduler is applied, so the request and parsing run on the caller's
     * thread; here it is called from the io-scheduled loop below.
     */
    public static QueryPushRecordResponse queryPushRecord(QueryPushRecordRequest requestList, Map<String, String> headerMap){
        HttpPost httpPost = new HttpPost(UrlConstant.getQueryPushMessagetUrl(),headerMap, JSON.toJSONString(requestList));
       return JSON.parseObject(httpPost.exec(),  QueryPushRecordResponse.class);
    }

    public static void queryUnreadMsgCount(QueryUnreadMsgRequest queryUnreadMsgRequest,Map<String, String> headerMap,Callback<QueryUnreadMsgResponse> callback) {
        HttpPost httpPost = new HttpPost(UrlConstant.getQueryUnreadMsgUrl(),headerMap, JSON.toJSONString(queryUnreadMsgRequest));
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(QueryUnreadMsgResponse.class))
                .subscribe(new PushObserver<QueryUnreadMsgResponse>(callback));
    }

    public static void delPushLinkageTemplate(String ruleId, Map<String, String> headerMap,Callback<BaseResponse> callback) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("ruleid", ruleId);
        HttpPost httpPost = new HttpPost(UrlConstant.getDeleLinkageUrl(), headerMap, requestObject.toJSONString());
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(BaseResponse.class))
                .subscribe(new PushObserver<BaseResponse>(callback));
    }
    public static void queryPushRecord(QueryPushRecordRequest request, Map<String, String> headerMap,Callback<QueryPushRecordResponse> callback) {
        HttpPost httpPost = new HttpPost(UrlConstant.getQueryPushMessagetUrl(),headerMap, JSON.toJSONString(request));
        Observable.create(new HttpPostObservable(httpPost))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseTransferFunc<>(QueryPushRecordResponse.class))
                .subscribe(new PushObserver<QueryPushRecordResponse>(callback));

    }

    /**
     * Requests run one after another on the io thread, so total time grows with the list size;
     * results keep the input order, one per request.
     */
    public static void queryPushRecord( List<DeviceMessageRequest> requestList, String userId, Map<String, String> headerMap, Callback<List<DeviceMessageResponse>> callback){
        Observable.create(new ObservableOnSubscribe<List<DeviceMessageResponse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DeviceMessageResponse>> emitter) throws Exception {
                List<DeviceMessageResponse> resultList = new ArrayList<>();
                for (DeviceMessageRequest request : requestList) {
                    QueryPushRecordRequest recordRequest = new QueryPushRecordRequest();
                    // A blank did leaves dids unset rather than sending a list holding an empty
                    // value.
                    if(!TextUtils.isEmpty(request.getDid())){
                        recordRequest.setDids(Collections.singletonList(request.getDid()));
                    }
                    recordRequest.setUserid(userId);
                    recordRequest.setCount(request.getCount());
                    recordRequest.setQueryedflagenable(request.getReadMark());
                    recordRequest.setCurrentid(request.getCurrentId());
                    recordRequest.setPushmtag(request.getTag());
                    // A non-success status is recorded in this device's entry through status and
                    // msg instead of failing the batch.
                    QueryPushRecordResponse data = queryPushRecord(recordRequest,headerMap);
                    DeviceMessageResponse response = new DeviceMessageResponse();
                    response.setDid(request.getDid());
                    response.setMessageRecordList(data.getData());
                    response.setStatus(data.getStatus());
                    response.setMsg(data.getMsg());
                    resultList.add(response);
                }
                // The list is emitted once, after every request has finished; an exception thrown
                // in the loop reaches onError instead, so the callback gets onException and none
                // of the results gathered so far.
                emitter.onNext(resultList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DeviceMessageResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<DeviceMessageResponse> list) {
                // Unlike PushObserver, this path never calls onFail: the list goes to onSuccess
                // even when individual entries carry failure statuses.
                callback.onSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                callback.onException(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Mapper that parses the raw response text into the given class with fastjson; if parsing
     * throws, RxJava delivers the exception to the observer's onError.
     */
    public static class  ResponseTransferFunc<T> implements Function<String, T> {

        public Class<T> clazz;

        public ResponseTransferFunc(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public T apply(String s) throws Exception {
            return JSON.parseObject(s, clazz);
        }
    }
}
