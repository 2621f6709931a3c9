// Stands in for the Alibaba Cloud push SDK's CloudPushService (the SDK is not served).
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * The push channel of this app install. Obtained from
 * {@link com.alibaba.sdk.android.push.noonesdk.PushServiceFactory#getCloudPushService()}.
 */
public interface CloudPushService {

    /**
     * Returns the id that identifies this install to the push channel; it stays the same across
     * starts. Empty before {@code PushServiceFactory.init} has run.
     */
    String getDeviceId();

    void setDebug(boolean debug);

    /**
     * Registers this install; the callback answers on the main thread.
     */
    void register(Context context, CommonCallback callback);
}
