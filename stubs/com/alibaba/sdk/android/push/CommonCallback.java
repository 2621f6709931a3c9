// Stands in for the Alibaba Cloud push SDK's CommonCallback (the SDK is not served).
package com.alibaba.sdk.android.push;

/**
 * Answer of an asynchronous push call; exactly one of the two methods is called, on the main thread.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
