package cn.com.broadlink.tool.libs.common.rxjava;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers that run the upstream work on the io scheduler and deliver results on the main
 * thread; use with compose().
 */
public final class RxThreadSwitcher {

    private RxThreadSwitcher() {
    }

    public static <T> ObservableTransformer<T, T> switchObservable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> switchSingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
