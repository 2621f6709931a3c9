package cn.com.broadlink.tool.libs.common.rxjava;

import k.s;

public abstract class IDownloadProgressListener {

    /**
     * Optional; the default does nothing, so only onProgress must be implemented.
     */
    public void onResponsedHeaders(s headers){}
    public abstract void onProgress(int percent);
}
