/*
 * Singleton front end over the language resource download and cache code. It sets the default
 * language and folders, reads texts and image paths from the cache, and starts checks and
 * downloads on an IO thread, with results delivered on the Android main thread. A successful
 * download switches the app language, which stores the choice and reloads the cached text, before
 * the caller's listener hears the result. The disposable of the latest download is kept so that
 * destroy can cancel it.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.libs.logger.BLLogger;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 获取字符串，图片
 */

public class AppI18NResourceServicer extends AppResSyncService {

    public static volatile AppI18NResourceServicer mInstance;

    /**
     * Static and replaced by init, so every caller shares it. It also decides which phone
     * languages trigger a first download in checkAppResoureUpdate.
     */
    public static String DEFAULT_LANGUAGE = "en";

    /**
     * Holds only the most recent download subscription; a second download started before the first
     * completes overwrites it.
     */
    public Disposable mDisposable;

    public static AppI18NResourceServicer getInstance(){
        if (mInstance == null) {
            synchronized (AppI18NResourceServicer.class){
                if (mInstance == null) {
                    mInstance = new AppI18NResourceServicer();
                }
            }
        }
        return mInstance;
    }

    public void init(String language) {
        if (!TextUtils.isEmpty(language)) {
            DEFAULT_LANGUAGE = language;
        }
        // Must run before any text is read, since AppResCacheHelper falls back to this language's
        // string file when the current one is empty or unreadable.
        AppResCacheHelper.initDefaultLanguage(DEFAULT_LANGUAGE);
        AppI18NResFolder.init();
    }

    /**
     * 获取当前语言描述
     */
    public String lastLanguageText() {
        return multiLangStr("multi_language");
    }

    /**
     * 获取当前语言缓存信息
     */
    public String curLanguage() {
        return AppI18NLanguageHelper.info().getAppLanguage();
    }

    /**
     * 检测当前语言是否存在
     */
    public boolean resourceFileExists(String language) {
        // Checks only the local string.json, after the base-language folder fallback in
        // AppI18NResFolder.languageResPath.
        return BLFileUtils.isFileExists(AppI18NResFolder.stringFilePath(language));
    }

    /**
     * 获取语言文字
     */
    public String multiLangStr(String key) {
        return AppResCacheHelper.text(key);
    }

    /**
     * 获取图片
     */
    public String multiLangPic(String key) {
        return AppResCacheHelper.imgFilePath(key);
    }

    /**
     * 检查App资源更新
     */
    public void checkAppResoureUpdate() {
        // When an app language is set, a missing local string file forces a full download;
        // otherwise the stored version is compared with the server's first.
        if (!TextUtils.isEmpty(AppI18NLanguageHelper.info().getAppLanguage())) {
            boolean isForceDownload = !resourceFileExists(AppI18NLanguageHelper.info().getAppLanguage());

            downloadOrUpdateAppRes(AppI18NLanguageHelper.info().getAppLanguage(), null, isForceDownload);
        } else if (BLPhoneUtils.getLanguage().contains(DEFAULT_LANGUAGE)) {
            downloadOrUpdateAppRes(BLPhoneUtils.getLanguage(), null, true);
        }
    }

    /**
     * 缓存语言列表
     */
    public List<AppResLanguageInfo> cacheLanguageList() {
        return AppResCacheHelper.cacheLanguageList();
    }

    /**
     * 检查服务端是否支持指定语言包
     */
    public void checkAppResExists(final String language, final IAppResCheckExistedListener listener) {
        checkAppResExists(language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        if (listener != null) {
                            listener.onCompleted(result);
                        }
                        if (result != null) {
                            BLLogger.e("AppI18NResourceServicer", "checkAppResExists:"+ language + ":" + result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLLogger.e("AppI18NResourceServicer downloadOrUpdateAppRes", e.getMessage(), e);
                        if (listener != null) {
                            listener.onCompleted(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 下载或者更新App资源
     */
    public void downloadOrUpdateAppRes(final String language, final IAppResDownloadListener listener, boolean isForceDownload) {
        BLLogUtils.i("downloadOrUpdateAppRes:" + language);
        downloadOrUpdate(language , listener, isForceDownload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean result) {
                        BLLogger.e("AppI18NResourceServicer", "downloadOrUpdateAppRes:"+ language + ":" +result);
                        // Only true switches the language, and true comes from a matching version
                        // or a finished unzip. False (a failed write or a rejected zip) and null
                        // leave the current language in place.
                        if (result != null) {
                            if (result) {
                                switchLanguage(language);
                            }
                        }
                        if (listener != null) {
                            listener.onDownloadResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLLogger.e("AppI18NResourceServicer downloadOrUpdateAppRes", e.getMessage(), e);
                        if (listener != null) {
                            listener.onDownloadResult(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mDisposable = null;
                    }
                });
    }

    public void switchLanguage(String language) {
        // The language is stored first because AppResCacheHelper.initText reads it to pick which
        // string file to load.
        AppI18NLanguageHelper.info().setAppLanguage(language);
        AppResCacheHelper.switchLanguage();
    }

    public void destroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
