/*
 * Bridges HttpPost's callback-based execAsync into an RxJava Observable of response strings:
 * subscribing starts the request, a response is emitted as an item and an exception ends the
 * stream with an error.
 */
package cn.com.broadlink.unify.libs.notification.impl;

import cn.com.broadlink.unify.libs.notification.http.HttpPost;
import cn.com.broadlink.unify.libs.notification.http.HttpRequestCallBack;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 描述:请求封装
 */
public class HttpPostObservable implements ObservableOnSubscribe<String>{

    public HttpPost httpPost;

    public HttpPostObservable(HttpPost httpPost) {
        super();
        this.httpPost = httpPost;
    }


    @Override
    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
        httpPost.execAsync(new HttpRequestCallBack() {
            @Override
            public void onCallBack(String response) {
                // RxJava 2 rejects null items, so a null response is passed on as an empty string.
                emitter.onNext(response == null ? "" : response);
            }

            @Override
            public void onException(Exception e) {
                emitter.onError(e);
            }
        });
    }
}
