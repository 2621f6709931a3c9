/*
 * Turns a parsed response into the Callback's three outcomes: onSuccess only for a non-null
 * response whose succeed() holds, onFail otherwise (possibly with null), and onException with the
 * error's message, which may be null.
 */
package cn.com.broadlink.unify.libs.notification.impl;

import cn.com.broadlink.unify.libs.notification.interfaces.Callback;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PushObserver<T extends BaseResponse> implements Observer<T>{

    public Callback<T> callback;

    public PushObserver(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        if (t != null && t.succeed()) {
            callback.onSuccess(t);
        } else {
            callback.onFail(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onException(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
