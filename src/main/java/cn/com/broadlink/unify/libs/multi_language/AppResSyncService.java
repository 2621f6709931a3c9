/*
 * Talks to the language resource server through RxJava Observables, each running blocking network
 * calls inside a Callable, so the subscriber decides the thread. downloadOrUpdate either downloads
 * straight away or first compares the stored version with the server's and downloads only on a
 * mismatch. A download saves the zip to the temp folder, rejects it if any entry would land
 * outside the target folder, unzips it and records the version taken from the response header. In
 * RxJava 2, a null returned from the Callable reaches the subscriber through onError, not onNext.
 */
package cn.com.broadlink.unify.libs.multi_language;

import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageListResult;
import cn.com.broadlink.unify.libs.multi_language.data.AppResVersionResult;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Headers;
import okhttp3.ResponseBody;

public class AppResSyncService {

    private Observable<Boolean> checkAppResVerion(final String language, final IAppResDownloadListener listener) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AppResVersionResult versionResult = IAppI18NService.Creater.newService().i18nResVersion(language).blockingSingle();
                if (versionResult!=null&&versionResult.isSuccess()) {
                    // For example, a stored version of "" (never downloaded) differs from a server
                    // version of "3", so the download runs. Equal versions report true without
                    // touching the files.
                    if (AppResCacheHelper.resVersion(language).equals(versionResult.getVersion())) {
                        return true;
                    } else {
                        // Runs the download synchronously inside this Callable, so both steps
                        // share the subscriber's thread.
                        return downLoadAppRes(language, listener).blockingFirst();
                    }
                }
                return null;
            }
        });
    }

    private Observable<Boolean> downLoadAppRes(final String language, final IAppResDownloadListener listener) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A one-element array lets the anonymous listener set the version it reads from
                // the response headers. It stays null if the header is absent.
                final String[] versionCode = {null};
                ResponseBody responseBody = IAppI18NService.Creater.newService(new IDownloadProgressListener(){

                    @Override
                    public void onProgress(int progress) {
                        BLLogUtils.i("progress:" + progress);
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onResponsedHeaders(Headers responsedHeaders) {
                        super.onResponsedHeaders(responsedHeaders);
                        versionCode[0] = responsedHeaders.get("version");
                    }

                }).downloadI18nRes(language).blockingSingle();

                if (responseBody != null) {
                    String zipPath = AppI18NResFolder.TEMP_PATH + File.separator + language + ".zip";
                    boolean result = BLFileIOUtils.writeFileFromIS(zipPath, responseBody.byteStream());
                    if (result) {
                        // This may resolve to the base-language folder: for zh-TW with no zh-TW
                        // folder but an existing zh folder, the zip is checked against and
                        // unzipped into zh.
                        String resPath = AppI18NResFolder.languageResPath(language);
                        result = entriesWithinFolder(new File(zipPath), resPath);
                    }
                    if (result) {
                        BLFileUtils.upZipFile(new File(zipPath), AppI18NResFolder.languageResPath(language));
                        // The version is saved only after unzipping, so a download that stops
                        // partway is retried by the next version check.
                        AppResCacheHelper.saveResVersion(language ,versionCode[0]);
                    }
                    return result;
                }
                return null;
            }
        });
    }

    private static boolean entriesWithinFolder(File zipFile, String folderPath) throws IOException {
        String basePath = new File(folderPath).getCanonicalPath();
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(folderPath, entries.nextElement().getName()).getCanonicalPath();
                // Comparing against basePath plus a separator keeps /res/en2 from passing as
                // inside /res/en. An entry such as ../x resolves outside the folder and fails the
                // check, while a zip with no entries passes.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closed in finally so that an early false still releases the zip file.
            zip.close();
        }
        return true;
    }

    public Observable<AppResLanguageListResult> supportLanguageList() {
        return Observable.fromCallable(new Callable<AppResLanguageListResult>() {
            @Override
            public AppResLanguageListResult call() throws Exception {
                AppResLanguageListResult languageResult = IAppI18NService.Creater.newService().
                        i18nSupportLanguageList().blockingSingle();
                if (languageResult != null&&languageResult.isSuccess()) {
                    // The list is cached only on success; the raw result is returned either way so
                    // that callers can read the failure.
                    AppResCacheHelper.putCacheLanguageList(languageResult.getResult());
                }
                return languageResult;
            }
        });
    }

    /**
     * 远程检查是否存在多语言包
     * @return true 存在，false 不存在， null 未返回结果
     */
    public Observable<Boolean> checkAppResExists(final String language) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AppResLanguageListResult languageResult = IAppI18NService.Creater.newService().
                        i18nSupportLanguageList().blockingSingle();
                if (languageResult != null&&languageResult.isSuccess()) {
                    if (languageResult.getResult() != null) {
                        // For example, zh-CN matches a server entry of either zh-CN or zh. A
                        // successful reply with a null list counts as not found.
                        String baseLanguage = language.split("-")[0];
                        for (AppResLanguageInfo languageInfo : languageResult.getResult()) {
                            if (languageInfo.getLanguage().equals(language) || languageInfo.getLanguage().equals(baseLanguage)){
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return null;
            }
        });
    }

    public Observable<Boolean> downloadOrUpdate(String language, final IAppResDownloadListener listener, boolean isForceDownload) {
        // Forcing skips the version request and always overwrites the local resources.
        if (isForceDownload){
            return downLoadAppRes(language,listener);
        }
        return checkAppResVerion(language, listener);
    }
}
