/*
 * Download callback: onProgress is required, onResponsedHeaders optional with an empty default.
 */
package cn.com.broadlink.tool.libs.common.rxjava;

import okhttp3.Headers;

public abstract class IDownloadProgressListener {

    public void onResponsedHeaders(Headers headers){}
    public abstract void onProgress(int percent);
}
