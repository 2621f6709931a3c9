package cn.com.broadlink.unify.libs.multi_language;

/**
 * Progress and result of a language resource download.
 */
public interface IAppResDownloadListener {

    /**
     * Download progress in percent.
     */
    void onProgress(int progress);

    /**
     * True when the resources are in place, false when the download failed, null when the server
     * gave no answer.
     */
    void onDownloadResult(Boolean result);
}
