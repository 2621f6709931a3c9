/*
 * Drives the attached view through checking, downloading and falling back. detectionAppRes asks
 * the servicer about one language and branches on the three-state answer: to downloadAppRes, to
 * showSupportLanguages, or to the time-out view. showSupportLanguages fetches the server's list on
 * an io thread and falls back to the cached list when the answer is unusable. showLanguages then
 * puts the follow-system row first. Download progress reaches the main thread through
 * mMainHandler, and each step checks again that a view is attached, because the answers arrive
 * later.
 */
package cn.com.broadlink.unify.app.multi_language.presenter;

import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.multi_language.view.IAppResourceDownloadView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.IAppResCheckExistedListener;
import cn.com.broadlink.unify.libs.multi_language.IAppResDownloadListener;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether the server holds a language's resources and downloads them. Answers that come
 * after the view has detached are dropped.
 */
public class AppResourceDownloadPresenter extends IBasePresenter<IAppResourceDownloadView> {

    /**
     * Bound to the main looper, so runnables posted from the download thread run where the view
     * may be touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks the server for the language: held, it is downloaded; not held, the view gets the
     * languages the server holds; no answer, the view shows the time-out.
     */
    public void detectionAppRes(final String language) {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().refreshDetectionView();
        AppI18NResourceServicer.getInstance().checkAppResExists(language, new IAppResCheckExistedListener() {
            @Override
            public void onCompleted(Boolean existed) {
                if (!isViewAttached()) {
                    return;
                }
                // existed has three states: null is taken as the check getting no answer, true
                // leads to the download, and false leads to the list of languages the server
                // holds.
                if (existed == null) {
                    getMvpView().refreshDetectionTimeOutView(language);
                } else if (existed) {
                    downloadAppRes(language);
                } else {
                    showSupportLanguages(language);
                }
            }
        });
    }

    /**
     * Downloads the language's resources, whatever version is stored, and switches to them.
     */
    public void downloadAppRes(final String language) {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().refreshDownloadView();
        AppI18NResourceServicer.getInstance().downloadOrUpdateAppRes(language, new IAppResDownloadListener() {
            @Override
            public void onProgress(final int progress) {
                // Progress comes from the download thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable, because the view can detach between
                        // the post and the run.
                        if (isViewAttached()) {
                            getMvpView().refreshDownloadProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadResult(Boolean result) {
                if (!isViewAttached()) {
                    return;
                }
                // null and false both count as failure, and the language goes to the view so that
                // a retry can download it again.
                if (result != null && result) {
                    getMvpView().refreshDownloadSuccessView();
                } else {
                    getMvpView().refreshDownloadFailedView(language);
                }
            }
        }, true);
    }

    private void showSupportLanguages(final String language) {
        AppI18NResourceServicer.getInstance().supportLanguageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppResLanguageListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The request is kept by the presenter so that it can be dropped with the
                        // view.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AppResLanguageListResult result) {
                        // An unsuccessful answer, or a successful one whose result is null, falls
                        // back to cacheLanguageList(), so the view still gets a list whenever the
                        // server answers.
                        List<AppResLanguageInfo> list = result != null && result.isSuccess() && result.getResult() != null
                                ? result.getResult() : AppI18NResourceServicer.getInstance().cacheLanguageList();
                        showLanguages(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the same time-out view as a check with no answer,
                        // so a retry starts from the check again.
                        if (isViewAttached()) {
                            getMvpView().refreshDetectionTimeOutView(language);
                        }
                    }

                    // Nothing to do here: onNext already passed the list on.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The view's list treats index 0 as following the system language.
     */
    private void showLanguages(List<AppResLanguageInfo> list) {
        if (!isViewAttached()) {
            return;
        }
        // Copied so that inserting at index 0 leaves the source list as it was. A null list
        // becomes empty, so the view still gets the follow-system row alone. For example, a list
        // of [en, zh] reaches the view as [follow-system, en, zh].
        List<AppResLanguageInfo> languages = list == null ? new ArrayList<AppResLanguageInfo>() : new ArrayList<>(list);
        // Only the name is set on this row; the view tells it apart by its index 0.
        AppResLanguageInfo followSystem = new AppResLanguageInfo();
        followSystem.setName(BLMultiResourceFactory.text(R.string.common_general_languaue_setting_follow_system));
        languages.add(0, followSystem);
        getMvpView().refreshUserDefaultResView(languages);
    }
}
