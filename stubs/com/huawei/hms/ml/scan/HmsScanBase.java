// Stands in for Huawei scan kit's HmsScanBase (the scan kit is not served).
package com.huawei.hms.ml.scan;

/**
 * Code formats a scan may look for.
 */
public class HmsScanBase {
    /** Every format the decoder knows. */
    public static final int ALL_SCAN_TYPE = 0;
    /** QR codes only. */
    public static final int QRCODE_SCAN_TYPE = 1;
}
