// Stands in for Huawei scan kit's HmsScanAnalyzerOptions (the scan kit is not served).
package com.huawei.hms.ml.scan;

/**
 * What a decode of a still picture looks for. Built with {@link Creator}.
 */
public class HmsScanAnalyzerOptions {
    /** One of the HmsScanBase *_SCAN_TYPE values. */
    public final int mode;
    /** True for a photo (decoded more thoroughly than a camera frame). */
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int mode, boolean photoMode) {
        this.mode = mode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int mMode = HmsScanBase.ALL_SCAN_TYPE;
        private boolean mPhotoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mMode = moreTypes.length == 0 ? type : HmsScanBase.ALL_SCAN_TYPE;
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            mPhotoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mMode, mPhotoMode);
        }
    }
}
