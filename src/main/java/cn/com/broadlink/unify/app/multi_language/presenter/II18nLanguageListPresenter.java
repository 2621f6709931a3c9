/*
 * Presenter that fills the language list view in two passes. initData first pushes the cached
 * list. It then requests the supported list from AppI18NResourceServicer on an IO thread and
 * pushes that result on the main thread. Both lists get a follow-system placeholder inserted at
 * index 0 before reaching the view.
 */
package cn.com.broadlink.unify.app.multi_language.presenter;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.multi_language.view.II18nLanguageListView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.multi_language.AppI18NResourceServicer;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageListResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**

 Des: I18n 资源语言列表设置/列表
 */

public class II18nLanguageListPresenter extends IBasePresenter<II18nLanguageListView> {

    /**
     * Inserts at index 0, shifting existing entries; only the name is set. The list passed in is
     * modified in place.
     */
    private void addDefaultLanguage(List<AppResLanguageInfo> languageList) {

        AppResLanguageInfo defaultLang = new AppResLanguageInfo();
        defaultLang.setName(BLMultiResourceFactory.text(R.string.common_general_languaue_setting_follow_system));
        languageList.add(0,defaultLang);
    }

    /**
     * onError and onComplete do nothing, so a failed request leaves the cached list from initData
     * on screen.
     */
    private void updateLanguageList() {

        AppI18NResourceServicer.getInstance().supportLanguageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppResLanguageListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppResLanguageListResult appResLanguageListResult) {
                        // Skips the update if the view detached while the request ran; a failed or
                        // null-result response is likewise dropped.
                        if (isViewAttached()) {
                            if (appResLanguageListResult != null &&
                                    appResLanguageListResult.isSuccess() &&
                                    appResLanguageListResult.getResult() != null) {

                                addDefaultLanguage(appResLanguageListResult.getResult());

                                getMvpView().refreshLanguage(appResLanguageListResult.getResult());
                            }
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
     * Needs an attached view, since getMvpView() is used directly. A null cache becomes an empty
     * list, so the view still gets the placeholder row.
     */
    public void initData() {
        List<AppResLanguageInfo> list = AppI18NResourceServicer.getInstance().cacheLanguageList();

        if (list == null) {
            list = new ArrayList<>();
        }
        addDefaultLanguage(list);

        getMvpView().refreshLocalLanguage(list);
        // Called after the local refresh, so the cached list shows at once and the fetched list
        // replaces it later.
        updateLanguageList();

    }
}
