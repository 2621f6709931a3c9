// Stands in for Huawei scan kit's HmsScan (the scan kit is not served).
package com.huawei.hms.ml.scan;

/**
 * One decoded code.
 */
public class HmsScan extends HmsScanBase {
    private final String mOriginalValue;

    public HmsScan(String originalValue) {
        mOriginalValue = originalValue;
    }

    /** The text held in the code, as read. */
    public String getOriginalValue() {
        return mOriginalValue;
    }
}
