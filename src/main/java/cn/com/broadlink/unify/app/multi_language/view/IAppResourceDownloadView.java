package cn.com.broadlink.unify.app.multi_language.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import java.util.List;

/**
 * Language resource check and download screen. All calls come on the main thread.
 */
public interface IAppResourceDownloadView extends IBaseMvpView {

    /** The server is being asked whether it holds the language. */
    void refreshDetectionView();

    /** The download has started. */
    void refreshDownloadView();

    /** Download progress in percent. */
    void refreshDownloadProgress(int progress);

    /** The resources are in place and in use. */
    void refreshDownloadSuccessView();

    /** The download of the language failed; a retry downloads it again. */
    void refreshDownloadFailedView(String language);

    /** The server gave no answer to the check; a retry checks the language again. */
    void refreshDetectionTimeOutView(String language);

    /**
     * The server does not hold the language: the languages it holds, the follow-system row first.
     */
    void refreshUserDefaultResView(List<AppResLanguageInfo> languageList);
}
