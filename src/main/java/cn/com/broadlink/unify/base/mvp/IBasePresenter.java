/*
 * Ties a presenter to the lifecycle of its Activity or Fragment view and holds the RxJava
 * subscriptions it starts. attachView stores the view and registers this presenter as a lifecycle
 * observer, and addDisposable collects subscriptions. On ON_DESTROY each collected subscription
 * not yet disposed is disposed, the list is emptied and the view reference is cleared.
 */
package cn.com.broadlink.unify.base.mvp;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封装p层中视图生命周期管理
 */
public abstract class IBasePresenter<V extends IBaseMvpView> implements LifecycleObserver {

    public   V               mMvpView;

    public List<Disposable> mDisposables = new ArrayList<>();

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * 将自己绑定到View上，并监听View的生命周期
     *
     * @param mvpView View层，必须是Activity或者Fragment
     */
    public void attachView(V mvpView) {
        mMvpView = mvpView;
        // Only AppCompatActivity and Fragment views get an observer; any other type throws
        // IllegalArgumentException after mMvpView has already been assigned.
        if (mMvpView instanceof AppCompatActivity) {
            ( (AppCompatActivity) mMvpView ).getLifecycle( ).addObserver(
                    this);
        } else if (mMvpView instanceof Fragment) {
            ( (Fragment) mMvpView ).getLifecycle( ).addObserver(this);
        } else {
            throw new IllegalArgumentException(
                    "View层必须是Activity或者Fragment！");
        }

    }

    /**
     * 检查 view 是否有与此presenter绑定
     *
     * @return true: 已绑定 false: 未绑定
     */
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    /**
     * 解绑View
     */
    public void detachView() {
        // Only drops the view reference; the lifecycle observer and the collected disposables stay
        // until ON_DESTROY.
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    /**
     * 视图对象将要销毁
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewRecycle() {
        BLLogUtils.e(getClass( ).getSimpleName( ), "onViewRecycle");
        Iterator<Disposable> iterator = mDisposables.iterator( );
        while (iterator.hasNext( )) {
            Disposable disposable = iterator.next( );
            if (!disposable.isDisposed( )) {
                disposable.dispose( );
            }

            // Removing through the iterator empties the list inside the loop without a
            // ConcurrentModificationException.
            iterator.remove( );
        }

        mMvpView = null;
    }

}
