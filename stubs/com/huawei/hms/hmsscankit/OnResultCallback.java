// Stands in for Huawei scan kit's OnResultCallback (the scan kit is not served).
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Called on the main thread with the codes found in a camera frame.
 */
public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
